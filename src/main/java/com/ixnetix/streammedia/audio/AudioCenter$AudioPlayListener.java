/*
 * Gets playback-stop and per-frame volume events from the audio threads.
 */
package com.ixnetix.streammedia.audio;

public interface AudioCenter$AudioPlayListener {
	public void audioPlayStop();

	public void audioVolume(int i);
}
