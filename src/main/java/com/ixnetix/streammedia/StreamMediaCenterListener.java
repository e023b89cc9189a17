/*
 * Receives playback stops and volume levels relayed by the center's adapter classes.
 */
package com.ixnetix.streammedia;

public interface StreamMediaCenterListener {
	public void OnAudioVolume(int volume);

	public void OnNetClose();

	public void OnPlaySpeexFileStop();

	public void OnPlayStreamStop();
}
