/*
 * Plays live audio. It takes packets from the shared queue in arrival order, decodes each with the
 * shared codec into 16-bit samples and writes them to an 8 kHz mono AudioTrack. It polls every 10
 * ms while the queue is empty and stops once playing turns false.
 */
package com.ixnetix.streammedia.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

final class SpeexPlayRunnable implements Runnable {
	private AudioCenter center;
	private final boolean speakerOutput;
	private final boolean realtime;

	/**
	 * playSpeexAudio passes speakerOutput second and playView third, and the third becomes
	 * realtime.
	 */
	SpeexPlayRunnable(AudioCenter audiocenter, boolean flag, boolean flag1) {
		center = audiocenter;
		speakerOutput = flag;
		realtime = flag1;
	}

	public final void run() {
		AudioTrack audiotrack;
		short[] decoded = new short[256];
		int bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// Speaker output picks the music stream over the voice-call stream; both tracks get twice
		// the minimum buffer.
		if (speakerOutput)
			audiotrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
		else
			audiotrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
		audiotrack.play();
		while (center.playing) {
			if (center.audioQueue.size() > 0) {
				byte[] packet = (byte[]) center.audioQueue.elementAt(0);
				center.audioQueue.removeElementAt(0);
				// Packets longer than 256 bytes, the decode array's length, are dropped before
				// decoding.
				if (packet.length > 256)
					continue;
				int decodedSize = center.speex.decode(packet, decoded, packet.length);
				// A non-positive decode result writes nothing and skips the 20 ms pause that
				// non-realtime mode adds.
				if (decodedSize > 0) {
					audiotrack.write(decoded, 0, decodedSize);
					if (!realtime)
						try {
							Thread.sleep(20L);
						} catch (InterruptedException interruptedexception) {
							interruptedexception.printStackTrace();
						}
				}
				continue;
			}
			try {
				Thread.sleep(10L);
			} catch (InterruptedException interruptedexception1) {
				interruptedexception1.printStackTrace();
			}
		}
		audiotrack.stop();
		audiotrack.release();
	}
}
