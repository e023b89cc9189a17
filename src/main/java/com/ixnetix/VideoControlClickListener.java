/*
 * Play/pause and stop buttons of the video screen. owner.ready tracks whether playback is running,
 * and owner.position holds the paused offset in milliseconds. Play with a positive position
 * resumes with start; with position 0 it resets the MediaPlayer, prepares owner.videoPath from
 * scratch, and sizes the seek bar and total-time label to the video's duration.
 */
package com.ixnetix;

import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;

import java.io.IOException;

// 视频播放相关组件事件监听
final class VideoControlClickListener implements View.OnClickListener {
	final SMSPlayLiveActivity owner;

	VideoControlClickListener(SMSPlayLiveActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 播放或者暂停播放
		case R.id.button1:
			// 处于播放状态
			if (owner.ready) {
				owner.ready = false;
				// 改变按钮样式
				owner.playButton.setBackgroundResource(R.drawable.btn_play);
				// Saving the offset before pausing lets the next press resume instead of reloading
				// the file.
				owner.position = owner.player.getCurrentPosition();
				owner.player.pause();
			} else {
				owner.ready = true;
				owner.playButton.setBackgroundResource(R.drawable.btn_pause);
				if (owner.position > 0) {
					owner.player.start();
				} else {
					// Any setup failure puts ready and the button back into the stopped state.
					try {
						owner.player.reset();
						owner.player.setAudioStreamType(3);
						owner.player.setDataSource(owner.videoPath);
						owner.player.setDisplay(owner.videoView.getHolder());
						owner.player.prepare();
						owner.totalText.setText(owner.formatTime(owner.player
								.getDuration()));
						owner.seekBar.setMax(owner.player.getDuration());
						owner.player.start();
						owner.player
								.setOnCompletionListener(new PlaybackCompletionListener(
										this));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						owner.ready = false;
						owner.playButton.setBackgroundResource(R.drawable.btn_play);
					} catch (IllegalStateException e) {
						e.printStackTrace();
						owner.ready = false;
						owner.playButton.setBackgroundResource(R.drawable.btn_play);
					} catch (IOException e) {
						e.printStackTrace();
						owner.ready = false;
						owner.playButton.setBackgroundResource(R.drawable.btn_play);
					}
				}
			}
			break;
			// 停止播放
		case R.id.button2:
			Toast.makeText(owner, "停止视频播放", Toast.LENGTH_SHORT).show();
			// Stop acts only on a playing or paused player; setting position to 0 afterwards
			// forces a full reload on the next play press.
			if (owner.player.isPlaying() || owner.position > 0) {
				owner.player.stop();
				owner.ready = false;

				owner.playButton.setBackgroundResource(R.drawable.btn_play);
				owner.position = 0;
				owner.seekBar.setProgress(0);
			}
			break;

		default:
			break;
		}

	}
}
