/*
 * Checks that a stream player with no data arriving stops by itself and reports this to its
 * listener through OnPlayStreamStop.
 */
package com.ixnetix.streammedia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamMediaCenterTest {

	@Test
	public void streamWithoutDataStopsAfterTenSecondsAndTellsTheListener() throws Exception {
		final CountDownLatch stopped = new CountDownLatch(1);
		// the background-music center: audio only, AAC
		StreamMediaCenter music = new StreamMediaCenter(1, false, 1, 2);
		music.setStreamMediaCenterListener(new StreamMediaCenterListener() {
			public void OnAudioVolume(int volume) {
			}

			public void OnNetClose() {
			}

			public void OnPlaySpeexFileStop() {
			}

			public void OnPlayStreamStop() {
				stopped.countDown();
			}
		});
		// The nanoTime suffix keeps the stream name unique, so no recording or publisher left by
		// another test in the same process feeds this player.
		music.Connect("rtmp://media.example:1935/filelive/", "WN_9" + System.nanoTime());

		assertTrue(music.PlayStream(null, true));
		// The stop must not come in the first 8 seconds but must come within the next 5, which
		// brackets the ten-second limit between 8 and 13 seconds.
		assertFalse(stopped.await(8, TimeUnit.SECONDS));
		assertTrue(stopped.await(5, TimeUnit.SECONDS));
		music.close();
	}
}
