/*
 * Relays the audio center's playback events to the stream center's current listener. A stop
 * becomes OnPlayStreamStop and volume passes through; both are dropped while no listener is set.
 */
package com.ixnetix.streammedia;

import com.ixnetix.streammedia.audio.AudioCenter$AudioPlayListener;

final class MediaAudioListener implements AudioCenter$AudioPlayListener {
	private StreamMediaCenter center;

	MediaAudioListener(StreamMediaCenter stream) {
		center = stream;
	}

	@Override
	public final void audioPlayStop() {
		if (center.listener != null)
			center.listener.OnPlayStreamStop();
	}

	@Override
	public final void audioVolume(int i) {
		if (center.listener != null)
			center.listener.OnAudioVolume(i);
	}
}
