/*
 * Drives the video call screen under Robolectric against a scripted peer. An outgoing call is
 * answered and then hung up here, an incoming call is declined by sliding, and an answered call
 * whose peer sends nothing ends on its own. Each test reads the signalling the app sends back
 * through peer.next and checks msType V and the request's sessionId, then checks the last call row
 * where one is logged.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixnetix.pocketlife.R;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Free video calls both ways, signalled as SType V, through prosody and the relay. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallVoidActivityTest extends PhoneCallTestBase {
	/**
	 * Builds a fully set-up screen for an outgoing call (extra type 1) to PEER; the screen sends
	 * its RQ while starting, so callers read that RQ next.
	 */
	private PhoneCallVoidActivity dial() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneCallVoidActivity.class)
				.putExtra("type", 1).putExtra("number", PEER);
		return Robolectric.buildActivity(PhoneCallVoidActivity.class, intent).setup().get();
	}

	@Test
	public void outgoingVideoCallConnectsAndIsHungUpHere() throws Exception {
		befriend();
		final PhoneCallVoidActivity call = dial();
		DefaultPacketExtension rq = peer.next("RQ");
		assertEquals("V", rq.getValue("msType"));
		String session = rq.getValue("sessionId");
		// Opens a player on the stream the app announced in mVideo; its handle is polled later to
		// prove the app's media reaches the relay.
		int mine = PhonePeer.play(rq.getValue("mVideo"));
		// The timestamp suffix gives each run its own stream name on the relay.
		String peerUrl = "rtmp://media.example:1935/sip/P9002" + System.currentTimeMillis();
		peer.publish(peerUrl);
		// Taken just before AN, so the logged duration can be compared with the time since
		// answering.
		long connectedAt = System.currentTimeMillis();
		peer.send(ME, "AN", "V", peerUrl, session);

		PhoneTestSupport.waitFor(() -> call.isConnected);
		// audioFrames drains what is waiting, so this passes once at least one frame from the app
		// has arrived after the answer.
		PhoneTestSupport.waitFor(() -> PhonePeer.audioFrames(mine) > 0);
		talk(2000);
		call.findViewById(R.id.videoqiehuan).performClick();
		// Ending the call must send HU with the same session and finish the screen.
		call.findViewById(R.id.btn).performClick();

		DefaultPacketExtension hu = peer.next("HU");
		assertEquals("V", hu.getValue("msType"));
		assertEquals(session, hu.getValue("sessionId"));
		assertTrue(call.isFinishing());
		String[] row = lastCall();
		assertEquals(PEER, row[0]);
		assertEquals("2", row[1]);
		// The duration must agree with about 2 s of talk measured from connectedAt.
		assertSeconds(2, connectedAt, row[2]);
	}

	@Test
	public void incomingVideoCallIsDeclinedOnTheSlider() throws Exception {
		String session = "S" + System.nanoTime();
		// The peer rings first; ringing() then yields the intent the app raised, which must target
		// this screen.
		peer.send(ME, "RQ", "V", "rtmp://media.example:1935/sip/P9002" + System.currentTimeMillis(), session);
		Intent ring = ringing();
		assertEquals(PhoneCallVoidActivity.class.getName(), ring.getComponent().getClassName());
		PhoneCallVoidActivity call = Robolectric.buildActivity(PhoneCallVoidActivity.class, ring).setup().visible()
				.get();

		// false slides the incoming widget to the decline side.
		slide(call.findViewById(R.id.incomingCallWidget), false);
		DefaultPacketExtension rf = peer.next("RF");
		assertEquals("V", rf.getValue("msType"));
		assertEquals(session, rf.getValue("sessionId"));
		assertTrue(call.isFinishing());
		String[] row = lastCall();
		assertEquals("1", row[1]);
		// A declined call is logged with zero duration.
		assertEquals("0", row[2]);
	}

	@Test
	public void aPeerWhoseVideoStopsIsHungUp() throws Exception {
		befriend();
		final PhoneCallVoidActivity call = dial();
		String session = peer.next("RQ").getValue("sessionId");
		// The silent suffix names a stream that nobody publishes to.
		peer.send(ME, "AN", "V", "rtmp://media.example:1935/sip/P9002silent" + System.currentTimeMillis(), session);
		PhoneTestSupport.waitFor(() -> call.isConnected);

		// Nothing arrives from the peer: the player gives up after 10 s.
		PhoneTestSupport.waitFor(() -> call.isFinishing(), 15);
		// The timeout ends the call with HU for the same session and a toast.
		assertEquals(session, peer.next("HU").getValue("sessionId"));
		assertEquals("视频已断开", ShadowToast.getTextOfLatestToast());
	}
}
