/*
 * Stream callbacks for the call screen. Only the end of stream playback is acted on: it is posted
 * to the UI thread as an AudioBrokenRunnable, which hangs up.
 */
package com.ixnetix;

import com.ixnetix.streammedia.StreamMediaCenterListener;

final class PhoneStreamListener implements StreamMediaCenterListener {

	final PhoneCallActivity activity;
	
	PhoneStreamListener(PhoneCallActivity activity) {
		this.activity = activity;
	}

    @Override
	public final void OnAudioVolume(final int volume) {

    }

    @Override
	public final void OnNetClose() {

    }

    @Override
	public final void OnPlaySpeexFileStop() {
    }

    @Override
	public final void OnPlayStreamStop() {
        this.activity.runOnUiThread(new AudioBrokenRunnable(this));
    }
    
    
}
