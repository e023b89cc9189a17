/*
 * Stops audio playback from a dialog button. It halts speex, clears the playing flag on the row at
 * playingIndex, refreshes the list and resets playback state; playingIndex must still index
 * smsList.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.SmsInfo;

final class SmsAudioStopListener implements DialogInterface.OnClickListener {
	final SMSContentActivity activity;

	SmsAudioStopListener(SMSContentActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.mediaCenter.stopPlaySpeex();
		((SmsInfo) activity.smsList.get(activity.playingIndex))
				.setIfPlanAudio(false);
		activity.adapter.notifyDataSetChanged();
		SMSContentActivity.setPlaybackStopped(activity);
	}
}
