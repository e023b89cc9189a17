/*
 * Exchanges call-signalling messages between the app's MessageService and a second XMPP connection
 * that acts as the peer. peerSends builds incoming signals and sends them straight to the app's
 * JID. Outgoing signals are caught at the peer by a PacketCollector filtered on mLogo, which must
 * be created before the app sends, or the packet could be missed. setUp starts the service and
 * logs the peer in; tearDown stops both.
 */
package com.ixnetix.pocketlife.service;

import static com.ixnetix.pocketlife.service.XmppSession.ME_JID;
import static com.ixnetix.pocketlife.service.XmppSession.PEER;
import static com.ixnetix.pocketlife.service.XmppSession.PEER_JID;
import static com.ixnetix.pocketlife.service.XmppSession.broadcast;
import static com.ixnetix.pocketlife.service.XmppSession.chat;
import static com.ixnetix.pocketlife.service.XmppSession.ext;
import static com.ixnetix.pocketlife.service.XmppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixnetix.PhoneCallActivity;
import com.ixnetix.pocketlife.AppApplication;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call signalling (type P) between the app and a peer: RQ, AN, HU and the busy RF. */
@RunWith(RobolectricTestRunner.class)
public class CallSignalTest {
	MessageService service;
	XMPPConnection peer;
	Application app;

	@Before
	public void setUp() throws Exception {
		service = XmppSession.start();
		peer = XmppSession.peer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		XmppSession.stop(service);
		peer.disconnect();
	}

	/** Collects what the app sends the peer with this logo. */
	PacketCollector peerWaitsFor(final String logo) {
		// Accepts only messages whose extension carries this mLogo; any other packet is ignored.
		return peer.createPacketCollector(new PacketFilter() {
			public boolean accept(Packet packet) {
				return packet instanceof Message && ext((Message) packet) != null
						&& logo.equals(ext((Message) packet).getValue("mLogo"));
			}
		});
	}

	static DefaultPacketExtension next(PacketCollector collector) {
		// Waits up to 10 s; a missing packet fails the test instead of returning null.
		Packet packet = collector.nextResult(10000);
		assertNotNull(packet);
		return ext((Message) packet);
	}

	/**
	 * The fixed call fields come first and the caller's extra key/value pairs follow, so a
	 * trailing "mSound" is added only where a test passes it, as for RQ and AN.
	 */
	void peerSends(String logo, String session, String... more) {
		String[] values = { "mType", "P", "mLogo", logo, "msType", "A", "mUrl", "rtmp://www.chat.example:1935/sip/",
				"sessionId", session, "fromUser", PEER, "fromNick", "小红" };
		String[] all = new String[values.length + more.length];
		System.arraycopy(values, 0, all, 0, values.length);
		System.arraycopy(more, 0, all, values.length, more.length);
		peer.sendPacket(chat(ME_JID, all));
	}

	@Test
	public void incomingCallOpensTheCallScreenThenIsAnsweredAndHungUp() throws Exception {
		// The peer's stream id travels as mSound and comes back on the call screen as contactRtmp.
		peerSends("RQ", "S1", "mSound", "P13800001002");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(PhoneCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("P13800001002", call.getStringExtra("contactRtmp"));
		assertEquals(PEER, call.getStringExtra("number"));
		assertEquals(2, call.getIntExtra("type", 0));
		assertTrue(AppApplication.getInstance().isCurrentSession("S1"));
		assertNotNull(broadcast("com.ixnetix.pocketlife.boradcast.CALL_INCALLCOMING"));

		// The call screen answers: the caller gets AN with the callee's stream and the session.
		PacketCollector answers = peerWaitsFor("AN");
		// The answer must reuse the session S1 taken from the request, not a new one.
		assertTrue(ExtMessageSender.sendAudioAccept(PEER_JID, "P13800001001"));
		DefaultPacketExtension an = next(answers);
		assertEquals("P13800001001", an.getValue("mSound"));
		assertEquals("S1", an.getValue("sessionId"));

		// The hang-up arrives as the p_hu broadcast, carrying the caller, msType A and the
		// session.
		peerSends("HU", "S1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return broadcast("p_hu") != null;
			}
		});
		assertEquals(PEER, broadcast("p_hu").getStringExtra("number"));
		assertEquals("A", broadcast("p_hu").getStringExtra("type"));
		assertEquals("S1", broadcast("p_hu").getStringExtra("sessionId"));
	}

	@Test
	public void outgoingCallIsAnsweredByThePeer() throws Exception {
		// The collector is created before the request is sent, so the RQ can't arrive before
		// anyone is collecting.
		PacketCollector requests = peerWaitsFor("RQ");
		assertTrue(ExtMessageSender.sendAudioCallRequest(PEER_JID, "P13800001001"));
		DefaultPacketExtension rq = next(requests);
		// The outgoing request sets the session id the app keeps, and the RQ must carry that same
		// id.
		String session = AppApplication.getInstance().getSessionId();
		assertEquals(session, rq.getValue("sessionId"));
		assertEquals("P13800001001", rq.getValue("mSound"));

		// The peer answers in the same session with its own stream, which the app rebroadcasts as
		// p_an.
		peerSends("AN", session, "mSound", "P13800001002");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return broadcast("p_an") != null;
			}
		});
		assertEquals("P13800001002", broadcast("p_an").getStringExtra("contactRtmp"));
		assertEquals(session, broadcast("p_an").getStringExtra("sessionId"));
		assertEquals(PEER, broadcast("p_an").getStringExtra("number"));
	}

	@Test
	public void aCallWhileBusyIsRefused() throws Exception {
		// With the phone off-hook, the app must answer RQ with RF instead of opening the call
		// screen.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		PacketCollector refusals = peerWaitsFor("RF");
		peerSends("RQ", "S2", "mSound", "P13800001002");
		// The refusal names the refused session, and no activity may have been started.
		assertEquals("S2", next(refusals).getValue("sessionId"));
		assertNull(shadowOf(app).peekNextStartedActivity());
	}
}
