/*
 * Captures 8 kHz mono 16-bit microphone audio one codec frame at a time, encodes each frame with
 * the shared codec and gives the data listener a copy of the bytes. This continues until encoding
 * turns false, and then the recorder is stopped and released.
 */
package com.ixnetix.streammedia.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

final class SpeexEncodeRunnable implements Runnable {
	private AudioCenter center;

	SpeexEncodeRunnable(AudioCenter audiocenter) {
		center = audiocenter;
	}

	public final void run() {
		int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		short[] samples = new short[bufferSize];
		AudioRecord audiorecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		audiorecord.startRecording();
		while (center.encoding) {
			// A read that returns 0 or an error code skips encoding for that pass.
			if (audiorecord.read(samples, 0, center.frameSize) > 0) {
				try {
					int encSize = center.speex.encode(samples, 0, center.frameBuffer, center.frameSize);
					// A fresh copy is made per frame, since the next encode overwrites
					// frameBuffer.
					byte[] encoded = new byte[encSize];
					System.arraycopy(center.frameBuffer, 0, encoded, 0, encSize);
					if (center.dataListener != null)
						center.dataListener.OnAudioData(encoded, 20);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
		audiorecord.stop();
		audiorecord.release();
	}
}
