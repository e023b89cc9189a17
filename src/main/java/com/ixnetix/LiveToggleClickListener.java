/*
 * Handles the live start and stop button. When expStep is 1 a live is running, so the click stops
 * the timer, closes the stream, hides the stop button and the video surface or audio animation,
 * and shows a stopped message with the start button. Otherwise it sets expStep to 1 and plays a
 * one-second scale-in of the start button, whose listener then makes it pulse.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 语音视频直播切换监听器，包括audio、video的开始与结束
 */
final class LiveToggleClickListener implements View.OnClickListener {
	
	final TribeExpChatActivity activity;

	LiveToggleClickListener(TribeExpChatActivity activity) {
		this.activity = activity;
		
	}
	
	public final void onClick(View arg0) {
		// 重置计时器以及文字
		if (activity.expStep == 1) {
			activity.timerText.stop();
			TribeExpChatActivity.closeStream(activity);

			activity.videoStopButton.setVisibility(View.GONE);
			if (activity.isVideoMode) {
				activity.statusText = "我 停止了视频直播";
				activity.videoSurface.setVisibility(View.GONE);
			} else {
				activity.statusText = "我 停止了音频直播";
				activity.currentAudioGifArea.setVisibility(View.GONE);
				activity.gifImage.setVisibility(View.GONE);
				activity.gifAnimation.stop();
			}
			activity.videoText.setText(activity.statusText);
			activity.videoStartButton.setVisibility(View.VISIBLE);
		} else {
			TribeExpChatActivity.setExpStepToOne(activity);
			// Scales from 0 to 1 on both axes; pivot type 1 is RELATIVE_TO_SELF, so 0.5 grows it
			// from the view's centre.
			activity.scaleAnimation = new ScaleAnimation(0, 1, 0, 1, 1, 0.5f, 1, 0.5f);
			activity.scaleAnimation.setRepeatMode(Animation.REVERSE);
			activity.scaleAnimation.setDuration(1000);
			activity.videoStartButton.startAnimation(activity.scaleAnimation);
			activity.scaleAnimation.setAnimationListener(new LiveToggleAnimationListener(this));
			
		}

	}
}
