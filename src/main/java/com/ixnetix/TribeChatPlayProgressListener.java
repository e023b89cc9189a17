/*
 * Receives elapsed play time from the live player and counts it down against a limit of 300.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.Logger;
import com.fenravel.TimeListener;

final class TribeChatPlayProgressListener implements TimeListener {
	final TribeChatActivity activity;

	TribeChatPlayProgressListener(TribeChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeUpdated(int i, int j, int k) {

	}

	@Override
	public final void onElapsedUpdated(long elapsed) {
		// For example, elapsed 120 gives a remainder of 180, shown as the status message followed
		// by (180s).
		long remainTime = 300L - elapsed;
		Logger.debug("TribeChatActivity", (new StringBuilder("播放时间：300-"))
				.append(elapsed).append("=").append(remainTime).toString());
		// Only an exact remainder of 0 ends the session. It sends a stopped live status, stops the
		// timer and the shared player, closes the stream and calls publishShare.
		if (remainTime == 0L) {
			ExtMessageSender.sendLiveStatus(activity.roomJid,
					activity.roomId, activity.roomName, false, 2, null);
			activity.liveTimerText.stop();
			if (AppApplication.getInstance()
					.getLivePlayer() != null) {
				AppApplication.getInstance().getLivePlayer()
						.stop();
			}
			TribeChatActivity.closeStream(activity);
			TribeChatActivity.publishShare(activity);
		}
		// The label is refreshed on every update, the final one included.
		activity.liveStatusText.setText((new StringBuilder(String.valueOf(activity.liveStatusMessage)))
				.append("(").append(remainTime).append("s)").toString());
	}
}
