/*
 * Checks what a player receives when it joins an RTMP stream after its sender has gone.
 * playerAfterTheEnd sends microphone audio until a live viewer has counted five audio frames,
 * closes both, and returns a new player of the same url. In the recording case the new player must
 * get frames; in the plain publish case it must get none.
 */
package com.ixnetix.streammedia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.streammedia.audio.AudioCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class RtmpClientTest {

	@Before
	public void microphone() {
		AppHost.microphone();
	}

	@After
	public void clear() {
		ShadowAudioRecord.clearSource();
	}

	/**
	 * Publishes (or records) the microphone until a viewer of the live stream has had 5 frames, then
	 * starts a player of the stream after its end.
	 */
	private static RtmpClient playerAfterTheEnd(String url, boolean isPublish) throws Exception {
		RtmpClient sender = new RtmpClient();
		final RtmpClient viewer = new RtmpClient();
		// isPublish true is the plain publish case; false is the recording case used by the test
		// with the mp4: stream name.
		assertTrue(sender.publishStream(url, new AudioCenter(2), null, null, isPublish));
		assertTrue(viewer.playStream(url, new AudioCenter(2), null, null, true, 0, 0, false, false));
		// Five frames at a live viewer show that audio was flowing before anything is closed.
		assertTrue(AppHost.waitFor(10, () -> viewer.audioFrameCount >= 5));
		viewer.close();
		sender.close();
		Thread.sleep(100);
		RtmpClient player = new RtmpClient();
		assertTrue(player.playStream(url, new AudioCenter(2), null, null, true, 0, 0, false, false));
		return player;
	}

	@Test
	public void recordedLiveIsPlayedBackAfterItEnds() throws Exception {
		// The nanoTime suffix gives each run a fresh stream name, so no older recording under that
		// name is played.
		final RtmpClient player = playerAfterTheEnd("rtmp://media.example:1935/sip/mp4:WN_7_" + System.nanoTime(), false);
		assertTrue(AppHost.waitFor(10, () -> player.audioFrameCount >= 5));
		player.close();
	}

	@Test
	public void publishedCallStreamLeavesNothingBehind() throws Exception {
		RtmpClient player = playerAfterTheEnd("rtmp://media.example:1935/sip/P7" + System.nanoTime(), true);
		Thread.sleep(300);
		player.close();
		// 300 ms after joining, a player of a stream that was only published has received no audio
		// frame, since nothing was kept for it.
		assertEquals(0, player.audioFrameCount);
	}

}
