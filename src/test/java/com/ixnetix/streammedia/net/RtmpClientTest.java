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

	/** Publishes (or records) the microphone for 300 ms, then counts what a later player of the stream gets. */
	private static int framesPlayedAfterTheEnd(String url, boolean isPublish) throws Exception {
		RtmpClient sender = new RtmpClient();
		assertTrue(sender.publishStream(url, new AudioCenter(2), null, null, isPublish));
		Thread.sleep(300);
		sender.close();
		Thread.sleep(100);
		RtmpClient player = new RtmpClient();
		assertTrue(player.playStream(url, new AudioCenter(2), null, null, true, 0, 0, false, false));
		Thread.sleep(300);
		player.close();
		return player.audioFrameCount;
	}

	@Test
	public void recordedLiveIsPlayedBackAfterItEnds() throws Exception {
		assertTrue(framesPlayedAfterTheEnd("rtmp://media.example:1935/sip/mp4:WN_7_" + System.nanoTime(), false) >= 5);
	}

	@Test
	public void publishedCallStreamLeavesNothingBehind() throws Exception {
		assertEquals(0, framesPlayedAfterTheEnd("rtmp://media.example:1935/sip/P7" + System.nanoTime(), true));
	}

}
