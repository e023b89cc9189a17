/*
 * Feeds queued AAC packets, oldest first, into the pipe read by the AAC player until playing turns
 * false, then stops the player and closes both pipe ends.
 */
package com.ixnetix.streammedia.audio;

final class AacWriteRunnable implements Runnable {
	private AudioCenter center;

	AacWriteRunnable(AudioCenter audiocenter) {
		center = audiocenter;
	}

	public final void run() {
		try {
			// Set on this thread, so only a close() made after this line ends the loop.
			center.playing = true;
			while (center.playing) {
				if (center.audioQueue.size() > 0) {
					byte[] packet = (byte[]) center.audioQueue.elementAt(0);
					center.pipedOutput.write(packet);
					// Removed only after the write returns. PipedOutputStream.write blocks while
					// the pipe's buffer is full, which paces this loop to the player.
					center.audioQueue.removeElementAt(0);
					continue;
				}
				try {
					Thread.sleep(10L);
				} catch (InterruptedException interruptedexception) {
					interruptedexception.printStackTrace();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// Any exception, including from write, still reaches these closes.
			try {
				center.aacPlayer.stop();
			} catch (Exception exception) {
			}
			try {
				center.pipedInput.close();
			} catch (Exception exception) {
			}
			try {
				center.pipedOutput.close();
			} catch (Exception exception) {
			}
		}
	}
}
