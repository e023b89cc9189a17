/*
 * Checks the invite-from-profile flow. User 1001 is logged in with the message service connected,
 * while a second XMPP connection for 13800001003 acts as the invitee and queues incoming
 * extensions. TribeFriendActivity is opened with that user's phone and id, and its list of tribes
 * fills asynchronously. The row whose creator is 音乐之家 is clicked, and sending must show a toast,
 * finish the activity and deliver an INV extension carrying the room's jid, id, name and text.
 * tearDown disconnects both connections.
 */
package com.ixnetix;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;
import com.ixnetix.pocketlife.utils.SmiliesEditText;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * From another user's profile, the user picks one of his tribes that user is not in and
 * sends the invitation with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeFriendTest {
	MessageService service;
	/**
	 * The invitee's own connection. It is null-checked in tearDown because setUp can fail before
	 * it is assigned.
	 */
	XMPPConnection peer;

	@Before
	public void setUp() throws Exception {
		standin.Backend.ensureRunning();
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
		service = TribeSessionSupport.connect();
		peer = TribeSessionSupport.peer("13800001003", "pw1003");
	}

	@After
	public void tearDown() {
		TribeSessionSupport.disconnect(service);
		if (peer != null) {
			peer.disconnect();
		}
	}

	@Test
	public void invitesProfileUserToChosenTribe() throws Exception {
		// The inbox is taken before anything is sent, so the INV extension sent later lands in it.
		BlockingQueue<DefaultPacketExtension> inbox = TribeSessionSupport.inbox(peer);
		// As the profile screen of 新来的 opens it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeFriendActivity.class);
		intent.putExtra("user", "13800001003");
		intent.putExtra("id", "1003");
		final TribeFriendActivity activity = Robolectric.buildActivity(TribeFriendActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.sms_select_freephone_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// friendAdapter is read from the class, not the instance, so the test also waits
				// for this activity's friends list to be non-empty.
				return TribeFriendActivity.friendAdapter != null && activity.friends.size() > 0;
			}
		});
		// row stays -1 when no entry matches, which the assertion then rejects. If several entries
		// match, the last one wins.
		int row = -1;
		for (int i = 0; i < activity.friends.size(); i++) {
			if ("音乐之家".equals(activity.friends.get(i).getCreator())) {
				row = i;
			}
		}
		assertTrue(row >= 0);
		RoomInfo tribe = activity.friends.get(row);
		// ListView positions count header views but friends indexes do not. With one header,
		// friends entry 2 is clicked as position 3, and the id passed is the plain index.
		list.performItemClick(null, row + list.getHeaderViewsCount(), row);
		// Clicking a row marks that RoomInfo as selected through its visible flag.
		assertTrue(tribe.isVisible());

		((SmiliesEditText) activity.findViewById(R.id.sms_chat_edit_addcontent_friends)).setText("一起唱歌吧");
		activity.findViewById(R.id.sms_chat_bt_send).performClick();
		// The toast and the finish are checked right after the click, so both happen synchronously
		// in the send handler.
		assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// next takes the next queued extension tagged INV, waiting for it to arrive from the
		// server.
		DefaultPacketExtension invite = TribeSessionSupport.next(inbox, "INV");
		assertEquals("t1@conference.im.example", invite.getValue("roomJid"));
		assertEquals("1", invite.getValue("roomId"));
		assertEquals("音乐之家", invite.getValue("roomName"));
		assertEquals("一起唱歌吧", invite.getValue("mText"));
	}
}
