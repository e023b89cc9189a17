/*
 * Runs the AAC player on the pipe's read end, blocking this thread until playback ends or fails;
 * AacWriteRunnable feeds the pipe's other end.
 */
package com.ixnetix.streammedia.audio;

import android.util.Log;

final class AacPlayRunnable implements Runnable {
	private AudioCenter center;

	AacPlayRunnable(AudioCenter audiocenter) {
		center = audiocenter;
	}

	public final void run() {
		try {
			center.aacPlayer.play(center.pipedInput);
			Log.d("aac", "play stop");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
