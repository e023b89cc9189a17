/*
 * Uses a real peer connection to send extension messages to the app's running MessageService. It
 * follows each message to the BROADCAST_MSG broadcast, the unread count in SmsDao and the MESSAGE
 * notification. Other tests cut the connection, either by closing the stream or through the
 * binder, and check that messages still flow once it is back. setUp starts the service and logs
 * the peer in; tearDown stops both.
 */
package com.ixnetix.pocketlife.service;

import static com.ixnetix.pocketlife.service.XmppSession.ME_JID;
import static com.ixnetix.pocketlife.service.XmppSession.PEER;
import static com.ixnetix.pocketlife.service.XmppSession.PEER_JID;
import static com.ixnetix.pocketlife.service.XmppSession.broadcast;
import static com.ixnetix.pocketlife.service.XmppSession.chat;
import static com.ixnetix.pocketlife.service.XmppSession.notification;
import static com.ixnetix.pocketlife.service.XmppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixnetix.SMSContentActivity;
import com.ixnetix.pocketlife.NotificationApp.NotificationModule;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.GlobalData;
import com.ixnetix.pocketlife.utils.SmsDao;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A message from another user is stored, broadcast and notified; a tap on the
 * notification (NotificationBroadcastReceiver) opens the conversation and drops the entry.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageTest {
	static final int MESSAGE = NotificationModule.MESSAGE.ordinal();
	MessageService service;
	XMPPConnection peer;

	@Before
	public void setUp() throws Exception {
		service = XmppSession.start();
		peer = XmppSession.peer();
	}

	@After
	public void tearDown() {
		XmppSession.stop(service);
		peer.disconnect();
	}

	/**
	 * Sends a text with fixed time and sender fields, then waits until the broadcast carries this
	 * text, so broadcasts of older messages don't count.
	 */
	SmsInfo peerSays(final String text) throws Exception {
		peer.sendPacket(chat(ME_JID, "mType", "M", "mLogo", "TS", "msType", "T", "mText", text, "mTs", "1717329600000",
				"fromUser", PEER, "fromNick", "小红"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent sms = broadcast("com.ixnetix.pocketlife.BROADCAST_MSG");
				return sms != null && text.equals(((SmsInfo) sms.getSerializableExtra("smsInfo")).getSmsContext());
			}
		});
		return (SmsInfo) broadcast("com.ixnetix.pocketlife.BROADCAST_MSG").getSerializableExtra("smsInfo");
	}

	/** The key (sender) of the entry the message notification shows, or null when none is shown. */
	static String shownKey() {
		// The "tag" extra of the PendingIntent's saved intent is the key the entry was shown
		// under.
		return notification(MESSAGE) == null ? null
				: shadowOf(notification(MESSAGE).contentIntent).getSavedIntent().getStringExtra("tag");
	}

	static int unread() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// A new helper is made on each call; the count covers all of PEER's unread rows, from
		// earlier runs too, hence the >= 1 below.
		int n = new SmsDao(helper.getReadableDatabase()).countUnreadByAddress(PEER);
		helper.close();
		return n;
	}

	@Test
	public void messageIsStoredNotifiedAndOpenedFromTheNotification() throws Exception {
		// The angle brackets and the & must survive the XML stream unchanged.
		SmsInfo info = peerSays("晚上<好> & 见");
		assertEquals(PEER, info.getFriend_address());
		// The time given as mTs is kept, not replaced by the arrival time.
		assertEquals("1717329600000", info.getSmsTime());
		assertFalse(info.getIsRead());
		assertTrue(unread() >= 1);

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PEER.equals(shownKey());
			}
		});
		// What the notification's PendingIntent holds, delivered as a copy the way Android does.
		RuntimeEnvironment.getApplication()
				.sendBroadcast(new Intent(shadowOf(notification(MESSAGE).contentIntent).getSavedIntent()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SMSContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(PEER, opened.getStringExtra("address"));
		assertEquals("小红", opened.getStringExtra("user"));
		// After the tap the entry is gone, though another sender's entry may still be shown.
		assertFalse(PEER.equals(shownKey()));
	}

	@Test
	public void messageIntoTheOpenChatIsReadAndNotNotified() throws Exception {
		// Marks PEER's chat as the open one, so the message is stored as read.
		GlobalData.loginName = PEER_JID;
		assertTrue(peerSays("在吗").getIsRead());
		// Gives a notification time to appear before the test checks that none was shown for this
		// chat.
		Thread.sleep(300);
		// No entry for this chat (one kept offline from another sender may be shown).
		assertFalse(PEER.equals(shownKey()));
	}

	@Test
	public void aTextGoesOutAfterTheConnectionWasRebuilt() throws Exception {
		// Collects every message to the peer from before the first send, so nothing sent after it
		// is missed.
		PacketCollector texts = peer.createPacketCollector(new PacketTypeFilter(Message.class));
		assertTrue(ExtMessageSender.sendTextMessage(PEER_JID, "第一句"));
		// Held so the wait can tell a rebuilt connection from the old one.
		final XMPPConnection before = service.connection;
		// The stream is closed; ConnectionStateListener has LoginTask build a new connection.
		before.disconnect();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return service.connection != before && service.connection.isAuthenticated();
			}
		});
		assertTrue(ExtMessageSender.sendTextMessage(PEER_JID, "第二句"));
		// Earlier texts such as 第一句 are skipped; 10 s without a packet ends the loop, and the test
		// fails.
		for (Message m; (m = (Message) texts.nextResult(10000)) != null;) {
			if ("第二句".equals(XmppSession.ext(m).getValue("mText"))) {
				return;
			}
		}
		throw new AssertionError("the friend got no second text");
	}

	@Test
	public void messageSentWhileOfflineArrivesAfterTheReconnect() throws Exception {
		service.reconnecting = false;
		service.binder.disconnect();
		// Sent while the app is offline, so the server must keep the message and deliver it after
		// start.
		peer.sendPacket(chat(ME_JID, "mType", "M", "mLogo", "TS", "msType", "T", "mText", "留言", "mTs", "1717329600001",
				"fromUser", PEER, "fromNick", "小红"));
		// A round trip: prosody has stored the message by the time it answers.
		peer.getAccountManager().getAccountAttributes();
		// As the app asks for the connection again (MessageServiceBinder.start after its login).
		service.binder.start();
		// Waits for the broadcast of this exact text, since other offline messages may come first.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent sms = broadcast("com.ixnetix.pocketlife.BROADCAST_MSG");
				return sms != null && "留言".equals(((SmsInfo) sms.getSerializableExtra("smsInfo")).getSmsContext());
			}
		});
	}
}
