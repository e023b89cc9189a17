/*
 * Click handler for the video stop button. When liveRequestState is 1 the user is broadcasting: it
 * stops the timer, closes the stream, resets the state to 0, sends a stopped live status, updates
 * the status text and calls publishShare. Otherwise it closes the stream being watched and plays a
 * zoom-in on the start button. That animation's end listener then keeps the button pulsing.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.ScaleAnimation;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.Logger;

final class TribeChatVideoClickListener implements
		View.OnClickListener {
	final TribeChatActivity activity;

	TribeChatVideoClickListener(TribeChatActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.liveRequestState == 1) {

			Logger.debug("TribeChatActivity", "停掉自己的视频");
			activity.liveTimerText.stop();
			TribeChatActivity.closeStream(activity);
			activity.liveRequestState = 0;
			ExtMessageSender.sendLiveStatus(activity.roomJid,
					activity.roomId, activity.roomName, false, 2, null);
			activity.videoStopButton.setVisibility(View.GONE);
			// The status text depends on isVideoMode, and says whether video or audio streaming
			// was stopped.
			if (activity.isVideoMode == true) {
				activity.liveStatusMessage = "我 停止了视频直播";
			} else {
				activity.liveStatusMessage = "我 停止了音频直播";
			}
			activity.liveStatusText.setText(activity.liveStatusMessage);
			// Users other than the creator named in the intent refresh the live state. Only the
			// room owner gets the start button back.
			if (!AppConfig.getUserInfo()
					.getUSERNAME()
					.equals(activity.getIntent().getStringExtra("createUser"))) {
				activity.refreshLiveState(new boolean[0]);
			}
			if (AppConfig.getUserInfo().getUSERNAME()
					.equals(activity.ownerName)) {
				activity.videoStartButton.setVisibility(View.VISIBLE);
			}
			TribeChatActivity.publishShare(activity);
		} else {
			Logger.debug("TribeChatActivity", "停止观看被人的视频");
			TribeChatActivity.closeStream(activity);
			// Scales from 0 to full size about the view's centre over 1000 ms; a pivot type of 1
			// with 0.5 means relative to the view itself.
			activity.scaleAnimation = new ScaleAnimation(0F, 1.0F, 0F, 1.0F, 1,
					0.5F, 1, 0.5F);
			activity.scaleAnimation.setRepeatMode(2);
			activity.scaleAnimation.setDuration(1000L);
			activity.videoStartButton
					.startAnimation(activity.scaleAnimation);
			activity.scaleAnimation
					.setAnimationListener(new VideoBlinkAnimationListener(this));
		}
	}
}
