/*
 * Runs the room jobs of MessageServiceBinder against a live XMPP server with a second user
 * present. setUp logs the app in through XmppSession.start, logs a peer in with Smack and joins
 * both to one room, then waits until the app lists the peer as present. One test covers group chat
 * in both directions and the broadcast when a member leaves. The other covers the live state
 * carried as the room subject in both directions and the app leaving the room. Checks poll through
 * waitFor, which runs the main looper while the app's own threads do the work.
 */
package com.ixnetix.pocketlife.service;

import static com.ixnetix.pocketlife.service.XmppSession.ME;
import static com.ixnetix.pocketlife.service.XmppSession.PEER;
import static com.ixnetix.pocketlife.service.XmppSession.broadcast;
import static com.ixnetix.pocketlife.service.XmppSession.chat;
import static com.ixnetix.pocketlife.service.XmppSession.ext;
import static com.ixnetix.pocketlife.service.XmppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.utils.GlobalData;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The room (MUC) jobs of MessageServiceBinder with a peer in the same room. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
	/**
	 * The full room JID that joinRoom("coretest") is expected to produce.
	 */
	static final String ROOM = "coretest@conference." + AppConfig.xmppDomain;
	MessageService service;
	XMPPConnection peer;
	MultiUserChat peerRoom;

	@Before
	public void setUp() throws Exception {
		service = XmppSession.start();
		peer = XmppSession.peer();
		// A bare room name gets the conference domain.
		assertTrue(service.binder.joinRoom("coretest"));
		assertEquals(ROOM, GlobalData.service.getRoom());
		peerRoom = new MultiUserChat(peer, ROOM);
		peerRoom.join(PEER);
		// Each test starts only once the app has seen the peer's presence, so the leave and
		// subject checks have a member to act on.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalData.service.getOnlineUsers().contains(PEER);
			}
		});
	}

	@After
	public void tearDown() {
		XmppSession.stop(service);
		peer.disconnect();
	}

	@Test
	public void membersTalkAndALeaverIsReported() throws Exception {
		// The arguments alternate key and value, and chat() XML-escapes each value into the app's
		// extension.
		Message hello = chat(ROOM, "mType", "WN", "mLogo", "TS", "msType", "T", "mText", "大家好", "mTs", "1717329600000",
				"roomJid", ROOM, "roomId", "9", "roomName", "核心", "fromUser", PEER, "fromNick", "小红");
		// chat() builds a chat-type message, but a room only distributes groupchat messages.
		hello.setType(Message.Type.groupchat);
		peerRoom.sendMessage(hello);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// broadcast() returns the latest WN_BROADCAST, so the wait holds out for the one
				// carrying this text rather than an earlier one.
				Intent wn = broadcast("com.ixnetix.wbl.action.WN_BROADCAST");
				return wn != null && "大家好".equals(wn.getStringExtra("mText"));
			}
		});
		assertEquals(PEER, broadcast("com.ixnetix.wbl.action.WN_BROADCAST").getStringExtra("fromUser"));
		assertEquals(ROOM, broadcast("com.ixnetix.wbl.action.WN_BROADCAST").getStringExtra("roomJid"));

		assertTrue(ExtMessageSender.sendRoomChatMessage(ROOM, "核心", ME, SType.T, "你好 & 晚安"));
		Message answer;
		do {
			// Messages without the extension, or from another sender (such as the peer's own hello
			// coming back from the room), are skipped; the loop ends on the app's message or after
			// a 10 s wait with nothing.
			answer = (Message) peerRoom.nextMessage(10000);
		} while (answer != null && (ext(answer) == null || !ME.equals(ext(answer).getValue("fromUser"))));
		// The ampersand makes the check cover escaping: the value read from the extension passes
		// through convertXmlEntities before it is compared with the text that was sent.
		assertEquals("你好 & 晚安", MessageService.convertXmlEntities(ext(answer).getValue("mText"), false));

		peerRoom.leave();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent left = broadcast("com.ixnetix.pocketlife.WN_USERLEFT");
				// The data extra holds the leaver's occupant JID, room plus "/" plus nick.
				return left != null && (ROOM + "/" + PEER).equals(left.getStringExtra("data"));
			}
		});
		assertFalse(GlobalData.service.getOnlineUsers().contains(PEER));
	}

	@Test
	public void liveStateTravelsAsTheSubjectAndTheAppLeaves() throws Exception {
		MicLiveState mine = new MicLiveState();
		mine.setLive(true);
		mine.setLiveStream("WN_coretest_1");
		// setRoomSubject is static and publishes the state's JSON as the subject, which the peer
		// should see exactly as toJson() gives it.
		assertTrue(MessageServiceBinder.setRoomSubject(mine));
		final String sent = mine.toJson();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sent.equals(peerRoom.getSubject());
			}
		});

		MicLiveState theirs = new MicLiveState();
		theirs.setOpenMic(true);
		theirs.setLiveStream("WN_coretest_2");
		// The wait below watches this timestamp, so it ends only once the app has taken this
		// particular subject.
		theirs.setTimestamp(System.currentTimeMillis());
		peerRoom.changeSubject(theirs.toJson());
		final long stamp = theirs.getTimestamp();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return service.binder.getRoomInfo().getTimestamp() == stamp;
			}
		});
		// The broadcast is read after the wait, so it belongs to the peer's change and not to the
		// app's own.
		Intent changed = broadcast("com.ixnetix.pocketlife.MUC_SUBJECT_CHANGE");
		assertEquals(theirs.toJson(), changed.getStringExtra("newsub"));
		assertEquals(ROOM, changed.getStringExtra("roomJid"));
		assertEquals(PEER, changed.getStringExtra("user"));
		assertTrue(service.binder.getRoomInfo().isOpenMic());

		service.binder.leaveRoom();
		// leaveRoom clears GlobalData.service at once, but the peer learns of the departure only
		// when the presence arrives, hence the wait.
		assertNull(GlobalData.service);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return peerRoom.getOccupantPresence(ROOM + "/" + ME) == null;
			}
		});
	}
}
