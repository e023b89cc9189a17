/*
 * Receives each encoded microphone frame; the encode thread passes 20 as the second argument.
 */
package com.ixnetix.streammedia.audio;

public interface AudioCenter$OnAudioDataListener {
	public void OnAudioData(byte[] readbytes, int i);
}
