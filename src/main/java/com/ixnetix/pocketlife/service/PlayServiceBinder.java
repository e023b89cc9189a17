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
	service.playUrl = res;
	if (service.floatingView != null) {
		((TextView) service.floatingView.findViewById(R.id.desk_linear_layout_text1)).setText(source);
		((TextView) service.floatingView.findViewById(R.id.desk_linear_layout_text2)).setText(content);
		service.floatingView.findViewById(R.id.desk_linear_layout_close).setOnClickListener(new CloseClickListener(this));
	}
}
public final void showNotification() {
	if (service.floatingView != null) {
		service.floatingView.hide();
	}
}
	public final void playBackgroundMusic() {
		if (service.playUrl != null && !"".equals(service.playUrl) && !"null".equalsIgnoreCase(service.playUrl)) {
			Logger.debug("BackGroundMusicPlayService", "播放背景音乐： " + service.playUrl);
			try {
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
		service.streamCenter.close();
		service.isStopped = true;
	}
}
	public final void stopStream() {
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
}
