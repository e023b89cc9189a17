/*
 * Runs a 60-second live countdown. Each elapsed-time tick writes the remaining seconds after the
 * activity's status text. When the count reaches zero it stops the timer, closes the app session,
 * tears down the camera preview or the audio animation, and runs the stop button's click listener.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.utils.Logger;
import com.fenravel.TimeListener;

/**
 * 直播时计时更新时回调的监听器
 */
final class CountdownTickListener implements TimeListener {
	final TribeExpChatActivity activity;

	CountdownTickListener(TribeExpChatActivity activity) {
		this.activity = activity;

	}
	public final void onTimeUpdated(int hour, int minute, int second) {	
	}
	
	public final void onElapsedUpdated(long elapsedTime) {
		// Example: elapsedTime 45 gives 15, shown as the status text plus (15s). Only an exact 0
		// triggers the teardown.
		long time = 60- elapsedTime;
		Logger.debug("TribeExpChatActivity", "播放时间：60-"+elapsedTime+"="+time);
		this.activity.videoText.setText(this.activity.statusText + "(" + time + "s)");
		// 计时到点 触发下一步操作
		if (time == 0) {
			this.activity.timerText.stop();
			if(AppApplication.getInstance().getSession() != null){
				AppApplication.getInstance().getSession().close();
			}
			
			this.activity.videoSurface.setVisibility(View.GONE);
			if (this.activity.isVideoMode && this.activity.camera != null) {
				this.activity.camera.stopPreview();// 关闭本地预览
				this.activity.camera.release();
				this.activity.camera = null;
			} else {
				this.activity.currentAudioGifArea.setVisibility(View.GONE);
				this.activity.gifImage.setVisibility(View.GONE);
				this.activity.gifAnimation.stop();
			}
			this.activity.stopListener.onClick(this.activity.videoStopButton);
			
			
		}
	}
}
