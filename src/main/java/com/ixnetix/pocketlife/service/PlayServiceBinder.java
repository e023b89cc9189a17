/*
 * Binder through which screens control BackGroundMusicPlayService. It keeps no play state of its
 * own apart from muted and background; the url, play flags, bar and stream center are read and
 * written on the service. Many public methods are extra names that forward to updateNotification,
 * playBackgroundMusic, stopStream, pauseStream, resumeStream or the flag getters.
 */
package com.ixnetix.pocketlife.service;

import android.os.Binder;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.utils.Logger;

public final class PlayServiceBinder extends Binder {
	final BackGroundMusicPlayService	service;

	public PlayServiceBinder(BackGroundMusicPlayService service) {
		this.service = service;
	}
public final void hideNotification() {
	if (service.floatingView != null) {
		service.floatingView.show();
	}
}
public final void updateNotification(String res, String content, String source) {
	// The url is kept even when there is no bar, so a later play still has it.
	service.playUrl = res;
	if (service.floatingView != null) {
		((TextView) service.floatingView.findViewById(R.id.desk_linear_layout_text1)).setText(source);
		((TextView) service.floatingView.findViewById(R.id.desk_linear_layout_text2)).setText(content);
		// A new close listener is set on every update, replacing the previous one.
		service.floatingView.findViewById(R.id.desk_linear_layout_close).setOnClickListener(new CloseClickListener(this));
	}
}
public final void showNotification() {
	if (service.floatingView != null) {
		service.floatingView.hide();
	}
}
	public final void playBackgroundMusic() {
		// Rejects null, empty and the literal text "null" in any case, so play does nothing for
		// those values.
		if (service.playUrl != null && !"".equals(service.playUrl) && !"null".equalsIgnoreCase(service.playUrl)) {
			Logger.debug("BackGroundMusicPlayService", "播放背景音乐： " + service.playUrl);
			try {
				// Connecting runs on a new thread that sets isPlaying only after the stream
				// starts, so isPlaying() may still be false right after this call returns.
				new StreamConnectThread(this).start();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
public final void resumeStream() {
	if (service.isPlaying) {
		service.streamCenter.PlayStream(null, true);
		service.isStopped = false;
	}
}
public final void pauseStream() {
	if (service.isPlaying) {
		// Pause closes the stream but leaves isPlaying true, which lets resumeStream act later;
		// only stopStream clears it.
		service.streamCenter.close();
		service.isStopped = true;
	}
}
	public final void stopStream() {
		// Does nothing when no url has been set, so the bar and both flags stay as they are.
		if (service.playUrl != null && !"".equals(service.playUrl)) {
			if (service.floatingView != null) {
				service.floatingView.hide();
			}
			service.streamCenter.close();
			service.isPlaying = false;
			service.isStopped = true;
		}
	}
public final boolean isPlaying() {
	return service.isPlaying;
}
public final boolean isStopped() {
	return service.isStopped;
}
public final String getPlayUrl() {
	return service.playUrl;
}
	/** 静音：暂停播放，取消静音时恢复 */
	boolean muted = false;
	/** Never set: the player has no background mode, so TribeListActivity keeps the floating bar. */
	boolean background = false;

	// Names the tribe and room screens use for the methods above.
	public final void setMusic(String res, String content, String source) {
		updateNotification(res, content, source);
	}
	public final void prepare(String res, String content, String source) {
		updateNotification(res, content, source);
	}
	public final void play() {
		playBackgroundMusic();
	}
	public final void prepare() {
		playBackgroundMusic();
	}
	public final void stop() {
		stopStream();
	}
	public final void close() {
		stopStream();
	}
	public final void pause() {
		pauseStream();
	}
	public final void resume() {
		resumeStream();
	}
	public final boolean isPaused() {
		return isStopped();
	}
	public final boolean isClosing() {
		return isStopped();
	}
	public final boolean isActive() {
		return isPlaying();
	}
	public final boolean isReady() {
		return isPlaying();
	}
	public final boolean isRunning() {
		return isPlaying();
	}
	public final boolean isRecording() {
		return isPlaying();
	}
	public final boolean isPrepared() {
		// Unlike playBackgroundMusic, this accepts the text "null", so a url of "null" counts as
		// prepared even though play does nothing.
		return service.playUrl != null && !"".equals(service.playUrl);
	}
	public final String getPlayingKey() {
		return getPlayUrl();
	}
	public final String getMusicUrl() {
		return getPlayUrl();
	}
	/** 显示桌面悬浮条 */
	public final void start() {
		if (service.floatingView != null) {
			service.floatingView.show();
		}
	}
	public final void showDesktopLyrics() {
		start();
	}
	public final void mute() {
		// The flag is set even when nothing is playing, in which case pauseStream changes nothing.
		muted = true;
		pauseStream();
	}
	public final void unmute() {
		muted = false;
		resumeStream();
	}
	public final boolean isMuted() {
		return muted;
	}
	public final boolean isBackground() {
		return background;
	}
}
