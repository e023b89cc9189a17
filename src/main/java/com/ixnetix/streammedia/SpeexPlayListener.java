/*
 * Relays Speex file playback events to the stream center's current listener. A stop becomes
 * OnPlaySpeexFileStop and volume passes through; both are dropped while no listener is set.
 */
package com.ixnetix.streammedia;

import com.ixnetix.streammedia.audio.AudioCenter$AudioPlayListener;

final class SpeexPlayListener implements AudioCenter$AudioPlayListener {
	private StreamMediaCenter center;

	SpeexPlayListener(StreamMediaCenter streammediacenter) {
		center = streammediacenter;
	}

	@Override
	public final void audioPlayStop() {
		if (center.listener != null)
			center.listener.OnPlaySpeexFileStop();
	}

	@Override
	public final void audioVolume(int i) {
		if (center.listener != null)
			center.listener.OnAudioVolume(i);
	}
}
