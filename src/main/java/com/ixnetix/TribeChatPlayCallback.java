/*
 * Runs when the telephony callback fires. It pauses the app's shared live player if it is playing
 * and not already paused. It then sets the activity's flagO and runs the activity's stop listener
 * on its video stop button, as if that button had been clicked.
 */
package com.ixnetix;

import com.android.internal.telephony.ITelephony;
import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.utils.CallStateCallback;

final class TribeChatPlayCallback implements CallStateCallback {
	final TribeChatActivity activity;

	TribeChatPlayCallback(TribeChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTelephonyReady(ITelephony callState) {
		if (AppApplication.getInstance().getLivePlayer() != null
				&& AppApplication.getInstance()
						.getLivePlayer().isPlaying()) {
			if (!AppApplication.getInstance().getLivePlayer()
					.isPaused()) {
				AppApplication.getInstance().getLivePlayer()
						.pause();
			}
		}
		activity.flagO = true;
		activity.stopClickListener.onClick(activity.videoStopButton);
	}
}
