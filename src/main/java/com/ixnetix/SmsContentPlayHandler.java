package com.ixnetix;

import android.os.Handler;
import android.os.Message;

import com.ixnetix.pocketlife.model.SmsInfo;

final class SmsContentPlayHandler extends Handler {
	final SMSContentActivity activity;

	SmsContentPlayHandler(SMSContentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Code 1 ends playback: it stops speex, clears the playing row's flag and refreshes the list.
	 * playingIndex must still index smsList. Other codes are ignored.
	 */
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.mediaCenter.stopPlaySpeex();
			((SmsInfo) activity.smsList.get(activity.playingIndex))
					.setIfPlanAudio(false);
			activity.adapter.notifyDataSetChanged();
			SMSContentActivity.setPlaybackStopped(activity);
		}
	}
}
