/*
 * Handles clicks on the live start button according to the activity's liveRequestState. State 1
 * asks for audio or video and starts a live. State 2 connects to and plays the room's stream.
 * State 0 prompts for a mode to restart with and closes the prompt after thirty seconds. Every
 * accepted click plays a one-second shrink animation; its listener later swaps in the stop button
 * and clears the busy tag.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.ixnetix.pocketlife.model.ExtMessage.Type;
import com.ixnetix.pocketlife.utils.Logger;
import com.fenravel.PlayChoiceDialog;

final class LiveButtonClickListener implements View.OnClickListener {

	final TribeChatActivity activity;

	LiveButtonClickListener(TribeChatActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// A non-null tag marks the button as busy until it is reset
		if (this.activity.videoStartButton.getTag() == null) {
			// Scales from full size to zero around the button's centre; each 1 is the
			// Animation.RELATIVE_TO_SELF pivot type.
			this.activity.scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F,
					0.0F, 1, 0.5F, 1, 0.5F);
			this.activity.scaleAnimation.setRepeatMode(Animation.REVERSE);
			this.activity.scaleAnimation.setDuration(1000L);
			this.activity.videoStartButton.startAnimation(activity.scaleAnimation);
			this.activity.scaleAnimation.setAnimationListener(new ToggleAnimationListener(this));
			if (this.activity.liveRequestState == 1) {
				this.activity.shareDialog = new PlayChoiceDialog(
						this.activity);
				this.activity.shareDialog.setChoiceListener(new ModeDialogListener(this));
				this.activity.shareDialog.show();

			} else if(this.activity.liveRequestState == 2) {
				this.activity.videoStopButton.setVisibility(View.VISIBLE);
				this.activity.videoStartButton.setVisibility(View.GONE);
				this.activity.videoStartButton.setTag(null);
				// Stream name: WN_<roomId>, or mp4:WN_<roomId>_<timestamp> for a recording
				String str = new StringBuilder(String.valueOf(Type.WN.toString())).append("_").append(this.activity.roomId).toString();
				if(activity.videoTimestamp != null)
				{
					str = "mp4:"+ new StringBuilder(String.valueOf(str)).append("_").append(activity.videoTimestamp).toString();
					// The timestamp is used only once, so the next play goes back to the plain
					// name. For example, room 42 with timestamp 100 gives mp4:WN_42_100.
					activity.videoTimestamp = null;
				}
				int result ;
				if (this.activity.isVideoMode)
					result = this.activity.videoStreamCenter.Connect("rtmp://stream.example:1935/sip/", str);
				else
					result = this.activity.audioStreamCenter.Connect("rtmp://stream.example:1935/sip/", str);
				// Only a Connect result of 1 goes on to play. Video renders into videoPlayView,
				// while audio is given a null view.
				if (result == 1) {
					boolean flag;
					if (this.activity.isVideoMode)
						 flag = activity.videoStreamCenter.PlaySpeakerStream(activity.videoPlayView, true);
					else
						flag = activity.audioStreamCenter.PlaySpeakerStream(null, true);
					if (!flag) {
						Logger.debug("TribeChatActivity", "微部落播放失败  "
								+ Type.WN.toString() + "_"
								+ this.activity.roomId + "失败");
					}
				} else {
					Logger.debug("TribeChatActivity", "微部落连接rtmp "
							+ Type.WN.toString() + "_" + this.activity.roomId
							+ "失败");
				}
			} else if (this.activity.liveRequestState == 0){
				TribeChatActivity.vibrate(this.activity);
				this.activity.shareDialog = new PlayChoiceDialog(this.activity);
				this.activity.shareDialog.setTitle("提示，首领直播！请选择模式");
				this.activity.shareDialog.setChoiceListener(new RestartModeDialogListener(this));
				this.activity.shareDialog.show();
				// The timeout task dismisses the prompt after 30000 ms unless
				// RestartModeDialogListener cancels the timer first.
				this.activity.liveTimerText.schedule(new DialogTimeoutTask(this), 30000L);
			}
			// Set on every accepted click, including state 2, so repeat clicks are ignored until
			// the animation's end callback clears it.
			this.activity.videoStartButton.setTag("tag");

		}
	}
}
