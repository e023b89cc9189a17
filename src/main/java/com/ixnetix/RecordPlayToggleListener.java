/*
 * Toggles playback of the recorded Speex clip on the recording screen. While ready is true the
 * clip is stopped and can be played; while false it is playing. Starting swaps the button artwork,
 * shows the animated indicator, restarts the chronometer and registers a RecordPlaybackListener
 * for volume and end events; stopping reverses each of these steps.
 */
package com.ixnetix;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;

// 录音播放切换按钮事件监听
final class RecordPlayToggleListener implements View.OnClickListener {
	final SMSFriendContentRecordActivity owner;

	RecordPlayToggleListener(SMSFriendContentRecordActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		try {
			// While idle is false every click is ignored.
			if (owner.idle) {
				// 未在播放，开始播放录音
				if (owner.ready) {
					// A missing or blank recordPath means nothing has been recorded yet, so only a
					// hint toast is shown.
					if (owner.recordPath == null
							|| owner.recordPath.trim().equals("")) {
						Toast.makeText(owner, "请录制音频...", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					owner.playLayout.setBackgroundResource(R.drawable.n40_05);
					owner.playImage.setImageResource(R.drawable.n178);
					owner.startLayout.setBackgroundResource(R.drawable.n40_01);
					owner.startImage.setImageResource(R.drawable.n54);
					owner.recorderGif.setVisibility(View.VISIBLE);
					owner.recorderImage.setVisibility(View.GONE);
					Toast.makeText(owner, "播放录音", Toast.LENGTH_SHORT).show();
					// 重置计时
					owner.recordTime.setBase(SystemClock.elapsedRealtime());
					// 播放录音
					owner.streamCenter.startPlaySpeex(owner.recordPath);
					// 开始计时
					owner.recordTime.start();
					// 录音播放监听
					owner.streamCenter
							.setStreamMediaCenterListener(new RecordPlaybackListener(
									this));
					// Cleared so that the next click takes the stop branch below.
					owner.ready = false;
					return;
				}
				owner.playLayout.setBackgroundResource(R.drawable.n40);
				owner.playImage.setImageResource(R.drawable.n55);
				owner.startLayout.setBackgroundResource(R.drawable.n40_01);
				owner.startImage.setImageResource(R.drawable.n54);
				owner.recorderGif.setVisibility(View.GONE);
				owner.recorderImage.setVisibility(View.VISIBLE);
				owner.ready = true;
				Toast.makeText(owner, "停止播放", Toast.LENGTH_SHORT).show();
				// 停止播放录音
				owner.streamCenter.stopPlaySpeex();
				// 停止计时
				owner.recordTime.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
