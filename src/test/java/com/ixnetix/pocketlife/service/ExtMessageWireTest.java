/*
 * Round-trips messages through the app's own code without a server. ExtMessageSender writes onto a
 * CapturingConnection installed as the service's connection. Each test then hands the last
 * captured packet to IncomingMessageListener or MucMessageListener as if the other side had sent
 * it. What the listener produced is read from the last matching broadcast or from the started
 * activity.
 */
package com.ixnetix.pocketlife.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixnetix.PhoneCallActivity;
import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.utils.GlobalData;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Messages built by ExtMessageSender go out through MessageServiceBinder and come back in through
 * the receivers (IncomingMessageListener, MucMessageListener): every value must land in the slot
 * the reader takes it from.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtMessageWireTest {
	/**
	 * The other side's bare JID on the configured domain; the listeners see it with a resource
	 * added.
	 */
	static final String PEER = "13800000002@" + AppConfig.xmppDomain;

	/** A connection that counts as connected and keeps what it is given to send. */
	static final class CapturingConnection extends XMPPConnection {
		/**
		 * Holds every packet handed to sendPacket, in order; the tests read the last one.
		 */
		final List<Packet> sent = new ArrayList<Packet>();

		CapturingConnection() {
			super(new ConnectionConfiguration(AppConfig.xmppHost, AppConfig.xmppPort, AppConfig.xmppDomain));
		}

		@Override
		public boolean isConnected() {
			return true;
		}

		@Override
		public void sendPacket(Packet packet) {
			// Records the packet instead of writing it to a socket, so nothing leaves the test.
			sent.add(packet);
		}
	}

	/** One for all the tests: the chats the app caches belong to the connection that made them. */
	static final CapturingConnection connection = new CapturingConnection();
	MessageService service;

	@Before
	public void setUp() {
		AppConfig.saveUserInfo(user("13800000001", "me"));
		service = Robolectric.buildService(MessageService.class).create().get();
		// The shared connection replaces the service's own, so every send lands in
		// connection.sent.
		service.connection = connection;
		AppApplication.getInstance().setMessageBinder(service.binder);
		// Cleared so that only the room test, which sets a RoomChat, has one.
		GlobalData.service = null;
	}

	static UserInfo user(String name, String nick) {
		UserInfo user = new UserInfo();
		user.setUID("1");
		user.setUSERNAME(name);
		user.setPHONE(name);
		user.setNICKNAME(nick);
		return user;
	}

	/** Hands the last sent packet to the 1:1 receiver as if PEER had sent it; returns the stored row. */
	SmsInfo receiveLastAsChat() {
		// The last sent packet is reused as the incoming one, with the sender set to PEER plus a
		// resource.
		Message wire = (Message) connection.sent.get(connection.sent.size() - 1);
		wire.setFrom(PEER + "/Android");
		new IncomingMessageListener(new ChatCreatedListener(service, connection))
				.processMessage(connection.getChatManager().createChat(PEER, null), wire);
		// The stored SmsInfo is read from the BROADCAST_MSG broadcast rather than from the
		// database.
		return (SmsInfo) lastBroadcast("com.ixnetix.pocketlife.BROADCAST_MSG").getSerializableExtra("smsInfo");
	}

	static Intent lastBroadcast(String action) {
		Intent found = null;
		// Broadcasts accumulate, so the last one with the action wins; if none is found, the test
		// fails with the action as its message.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				found = intent;
			}
		}
		assertNotNull(action, found);
		return found;
	}

	@Test
	public void videoNoticeArrivesWithUrlFrameAndLength() {
		// The third and fourth arguments land in xkId and avLenght, and friend_address is the
		// sender without domain or resource.
		assertTrue(ExtMessageSender.sendVideoNotice(PEER, "rtmp://media.example/v1.flv", "7", "12"));
		SmsInfo info = receiveLastAsChat();
		assertEquals(SType.V, info.getSmsType());
		assertEquals("rtmp://media.example/v1.flv", info.getSmsContext());
		assertEquals("7", info.getXkId());
		assertEquals("12", info.getAvLenght());
		assertEquals("13800000002", info.getFriend_address());
		assertNotNull(info.getSmsTime());
	}

	@Test
	public void imageAndFileUrlsArriveInTheirOwnSlots() {
		// Image (type I) and file (type M) share the content and size slots and differ only in
		// type.
		assertTrue(ExtMessageSender.sendPresenceMessage(PEER, "upload/images/a.png", "2048"));
		SmsInfo image = receiveLastAsChat();
		assertEquals(SType.I, image.getSmsType());
		assertEquals("upload/images/a.png", image.getSmsContext());
		assertEquals("2048", image.getImgSize());

		assertTrue(ExtMessageSender.sendMemberMessage(PEER, "upload/files/b.txt", "300"));
		SmsInfo file = receiveLastAsChat();
		assertEquals(SType.M, file.getSmsType());
		assertEquals("upload/files/b.txt", file.getSmsContext());
		assertEquals("300", file.getImgSize());
	}

	@Test
	public void audioCallRequestOpensTheCallScreen() {
		// The wire packet is handed over by hand here because this path starts an activity instead
		// of broadcasting an SmsInfo.
		assertTrue(ExtMessageSender.sendAudioCallRequest(PEER, "P13800000002001"));
		String session = AppApplication.getInstance().getSessionId();
		Message wire = (Message) connection.sent.get(connection.sent.size() - 1);
		wire.setFrom(PEER + "/Android");
		new IncomingMessageListener(new ChatCreatedListener(service, connection))
				.processMessage(connection.getChatManager().createChat(PEER, null), wire);

		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PhoneCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("P13800000002001", call.getStringExtra("contactRtmp"));
		assertEquals("13800000002", call.getStringExtra("number"));
		assertEquals(2, call.getIntExtra("type", 0));
		assertTrue(AppApplication.getInstance().isCurrentSession(session));
		lastBroadcast("com.ixnetix.pocketlife.boradcast.CALL_INCALLCOMING");
	}

	@Test
	public void roomChatMessageIsBroadcastWithRoomAndSender() {
		String room = "tribe1@conference." + AppConfig.xmppDomain;
		// The room test sets a RoomChat for the room as GlobalData.service before it sends.
		GlobalData.service = new RoomChat(service, connection, room);
		assertTrue(ExtMessageSender.sendRoomChatMessage(room, "tribe one", "13800000001", SType.T, "hello room"));
		Message wire = (Message) connection.sent.get(connection.sent.size() - 1);
		wire.setFrom(room + "/13800000001");
		// Read by another member: a member's own TS messages are not dispatched.
		AppConfig.saveUserInfo(user("13800000003", "other"));
		// The main looper is idled afterwards, so anything the listener posted there has run
		// before the broadcast is read.
		new MucMessageListener(service).processPacket(wire);
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = lastBroadcast("com.ixnetix.wbl.action.WN_BROADCAST");
		assertEquals("TS", intent.getStringExtra("mLogo"));
		assertEquals("hello room", intent.getStringExtra("mText"));
		assertEquals(room, intent.getStringExtra("roomJid"));
		assertEquals("13800000001", intent.getStringExtra("fromUser"));
		// fromNick is the nickname "me" that the sender had when the message was built, not the
		// reader's nickname.
		assertEquals("me", intent.getStringExtra("fromNick"));
		assertNotNull(intent.getStringExtra("mTs"));
	}
}
