/*
 * Stream callbacks for the music service. A network close or a stream stop both reset the play
 * state through the binder's stopStream, while the volume and speex callbacks do nothing.
 */
package com.ixnetix.pocketlife.service;

import com.ixnetix.streammedia.StreamMediaCenterListener;

final class MusicPlayListener implements StreamMediaCenterListener {
	final BackGroundMusicPlayService	service;

MusicPlayListener(BackGroundMusicPlayService service) {
	this.service=service;
}

	@Override
	public final void OnAudioVolume(final int arg0) {

	}

	@Override
	public final void OnNetClose() {
		((PlayServiceBinder)service.binder).stopStream();
	}

	@Override
	public final void OnPlaySpeexFileStop() {

	}

	@Override
	public final void OnPlayStreamStop() {
		((PlayServiceBinder)service.binder).stopStream();
	}
}
