/*
 * Sends one text from SMSFriendActivity to two picked contacts. Both Smack peer connections must
 * receive it, and the database must hold it as a single sent row. The test creates three fresh
 * accounts, logs in as the first, adds the other two as friends, then connects the app's
 * MessageService and the two peers. logout in @After disconnects all three.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A new message picked for two friends reaches both (Smack clients) and is kept as one
 * group conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsFriendTest {
	MessageService service;
	XMPPConnection first, second;

	@After
	public void logout() {
		TribeSessionSupport.disconnect(service);
		for (XMPPConnection peer : new XMPPConnection[] { first, second }) {
			// A peer is still null if the test failed before connecting it.
			if (peer != null) {
				peer.disconnect();
			}
		}
	}

	@Test
	public void aMessageToTwoPickedFriendsReachesBoth() throws Exception {
		standin.Backend.ensureRunning();
		String me = SmsTestSupport.account(), a = SmsTestSupport.account(), b = SmsTestSupport.account();
		TribeSessionSupport.login("1001", me, "pw" + me, "阿明");
		SmsTestSupport.friend(a, "小红", "");
		SmsTestSupport.friend(b, "小刚", "");
		service = TribeSessionSupport.connect();
		first = TribeSessionSupport.peer(a, "pw" + a);
		second = TribeSessionSupport.peer(b, "pw" + b);
		BlockingQueue<DefaultPacketExtension> inboxA = TribeSessionSupport.inbox(first);
		BlockingQueue<DefaultPacketExtension> inboxB = TribeSessionSupport.inbox(second);

		final SMSFriendActivity compose = Robolectric.buildActivity(SMSFriendActivity.class).setup().get();
		// The first visit shows the help overlay; a tap hides it.
		View help = compose.findViewById(R.id.sms_friend_help);
		assertEquals(View.VISIBLE, help.getVisibility());
		help.performClick();
		assertEquals(View.GONE, help.getVisibility());

		ListView contacts = (ListView) compose.findViewById(R.id.sms_select_freephone_listview);
		// One row in addition to the two added friends; rows 1 and 2 are clicked as the friends.
		assertEquals(1 + 2, contacts.getCount());
		contacts.performItemClick(null, 1, 1);
		contacts.performItemClick(null, 2, 2);
		assertEquals(3, compose.headerItems.size());

		((android.widget.EditText) compose.findViewById(R.id.sms_chat_edit_addcontent_friends)).setText("周末聚会");
		compose.findViewById(R.id.sms_chat_bt_send).performClick();
		// The send finishes the activity at once; delivery is checked afterwards from the two
		// inboxes.
		assertTrue(compose.isFinishing());

		for (BlockingQueue<DefaultPacketExtension> inbox : java.util.Arrays.asList(inboxA, inboxB)) {
			DefaultPacketExtension got = TribeSessionSupport.next(inbox, "TS");
			assertEquals("T", got.getValue("msType"));
			assertEquals("周末聚会", got.getValue("mText"));
			assertEquals(me, got.getValue("fromUser"));
		}
		// The group address is both accounts, each followed by ';', and either order is accepted.
		// Exactly one row with isfsend=1 must appear across both forms.
		final String[] group = { a + ";" + b + ";", b + ";" + a + ";" };
		TribeSessionSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SmsTestSupport.count("select count(id) from sms_message where address in (?,?) and isfsend=1",
						group) == 1;
			}
		});
	}
}
