package com.ixnetix.streammedia.audio;

final class AacWriteRunnable implements Runnable {
	private AudioCenter center;

	AacWriteRunnable(AudioCenter audiocenter) {
		center = audiocenter;
	}

	public final void run() {
		try {
			center.playing = true;
			while (center.playing) {
				if (center.audioQueue.size() > 0) {
					byte[] packet = (byte[]) center.audioQueue.elementAt(0);
					// Blocks while the pipe is full until the play thread reads. The packet is
					// removed only after a successful write.
					center.pipedOutput.write(packet);
					center.audioQueue.removeElementAt(0);
					continue;
				}
				try {
					Thread.sleep(10L);
				} catch (InterruptedException interruptedexception) {
					interruptedexception.printStackTrace();
				}
			}
			// Any exception, including from write, ends this thread silently without these closes.
			center.aacPlayer.stop();
			center.pipedInput.close();
			center.pipedOutput.close();
		} catch (Exception exception) {
		}
	}
}
