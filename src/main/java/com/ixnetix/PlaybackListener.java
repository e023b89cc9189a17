/*
 * Receives stream-media callbacks for SMSContentActivity. It forwards only the end of Speex file
 * playback, and the other callbacks do nothing.
 */
package com.ixnetix;

import android.os.Message;

import com.ixnetix.streammedia.StreamMediaCenterListener;

final class PlaybackListener implements StreamMediaCenterListener {
	final SMSContentActivity activity;

	PlaybackListener(SMSContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnAudioVolume(int volume) {
	}

	@Override
	public final void OnNetClose() {
	}

	@Override
	public final void OnPlaySpeexFileStop() {
		// Playback stop is posted to playHandler as what=1, so it is handled on that handler's
		// looper rather than in the callback.
		Message msg = new Message();
		msg.what = 1;
		activity.playHandler.sendMessage(msg);
	}

	@Override
	public final void OnPlayStreamStop() {
	}
}
