/*
 * Exercises SMSContentActivity against the XMPP server. The other side is played by the Smack
 * connection friend, and the accounts me and other are inherited from SmsSessionTest. The first
 * test sends a message out and receives one back while the chat is open. The second receives one
 * with no chat open and follows the notification it raises into the chat. Delivery is
 * asynchronous, so the friend's side takes the next TS extension from its inbox and the app's side
 * is polled with TribeSessionSupport.waitFor.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat screen against prosody, the friend played by a Smack client.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsChatTest extends SmsSessionTest {
	@Test
	public void textGoesToTheFriendAndTheReplyShowsInTheOpenChat() throws Exception {
		final SMSContentActivity chat = Robolectric
				.buildActivity(SMSContentActivity.class, SmsTestSupport.chatIntent(other, "小红")).setup()
				.get();
		// The inbox is opened before anything is sent, so the outgoing packet cannot be missed.
		BlockingQueue<DefaultPacketExtension> inbox = TribeSessionSupport.inbox(friend);

		chat.editText.setText("你好[e415]");
		chat.findViewById(R.id.sms_chat_bt_send).performClick();

		// Blocks for the next extension tagged TS; its values are the fields the chat sent.
		DefaultPacketExtension sent = TribeSessionSupport.next(inbox, "TS");
		assertEquals("T", sent.getValue("msType"));
		assertEquals("你好[e415]", sent.getValue("mText"));
		assertEquals(me, sent.getValue("fromUser"));
		// smsList grows asynchronously after the send; its one row must be the app's own and
		// marked ok.
		TribeSessionSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat.smsList.size() == 1;
			}
		});
		assertTrue(chat.smsList.get(0).getIsIfMySms());
		assertTrue(chat.smsList.get(0).isIsok());

		// The friend addresses me's full JID (user@xmppDomain). The key/value pairs become
		// extension fields, and fromUser is other, so the message belongs to the open chat.
		TribeSessionSupport.send(friend, me + "@" + AppConfig.xmppDomain, "mType", "M", "mLogo", "TS",
				"msType", "T", "mText", "在吗", "mTs", String.valueOf(System.currentTimeMillis()), "sessionId", "s1",
				"fromUser", other, "fromNick", "小红");
		TribeSessionSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat.smsList.size() == 2;
			}
		});
		SmsInfo reply = chat.smsList.get(1);
		assertFalse(reply.getIsIfMySms());
		assertEquals(SType.T, reply.getSmsType());
		assertEquals("在吗", reply.getSmsContext());
		// The chat is open: the row is stored read and no notification is raised.
		assertEquals(0, SmsTestSupport.count("select count(id) from sms_message where address=? and isRead=0",
				other));
		// The shadow NotificationManager must hold no notification.
		assertEquals(0, Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void aMessageWhileNoChatIsOpenIsNotifiedAndItsNotificationOpensTheChat() throws Exception {
		// The same packet shape as in the first test, sent before any SMSContentActivity exists.
		TribeSessionSupport.send(friend, me + "@" + AppConfig.xmppDomain, "mType", "M", "mLogo", "TS", "msType", "T",
				"mText", "晚上见", "mTs", String.valueOf(System.currentTimeMillis()), "sessionId", "s2", "fromUser", other,
				"fromNick", "小红");
		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		TribeSessionSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Shadows.shadowOf(manager).size() == 1;
			}
		});
		// With no chat open, the stored row stays unread.
		assertEquals(1, SmsTestSupport.count("select count(id) from sms_message where address=? and isRead=0", other));

		// A tap on the notification goes to NotificationBroadcastReceiver, which opens the chat.
		Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
		// getSavedIntent gives the intent wrapped in the notification's contentIntent. It is sent
		// as a broadcast so the receiver runs when the looper idles and starts the chat.
		RuntimeEnvironment.getApplication().sendBroadcast(Shadows.shadowOf(notification.contentIntent).getSavedIntent());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SMSContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(other, open.getStringExtra("address"));
		assertEquals("小红", open.getStringExtra("user"));

		// Building the chat from the receiver's intent loads the stored message, marks it read and
		// clears the notification, as the next four checks require.
		ActivityController<SMSContentActivity> controller = Robolectric.buildActivity(SMSContentActivity.class, open)
				.setup();
		SMSContentActivity chat = controller.get();
		assertEquals(1, chat.smsList.size());
		assertEquals("晚上见", chat.smsList.get(0).getSmsContext());
		assertEquals(0, SmsTestSupport.count("select count(id) from sms_message where address=? and isRead=0", other));
		assertEquals(0, Shadows.shadowOf(manager).size());

		// The open chat, started again for someone else, turns to that conversation.
		controller.newIntent(SmsTestSupport.chatIntent("13800001009", "小李"));
		// newIntent on the live controller must switch jid to the new number joined with
		// xmppDomain.
		assertEquals("13800001009@" + AppConfig.xmppDomain, chat.jid);
	}
}
