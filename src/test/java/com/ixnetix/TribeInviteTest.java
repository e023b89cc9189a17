/*
 * Checks TribeInviteActivity as opened for tribe 音乐之家, room t1, id 1. Two friends are first
 * written to the local free-phone table, and the activity must list only those not already in the
 * tribe. Pressing a friend's row button sends an INV extension to that friend's own XMPP
 * connection, and the button must then read 已发送 and be disabled. setUp only logs in as 1001; the
 * service and peer connections are opened inside the test and closed in tearDown.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The creator's room menu "邀请好友" lists the free-phone friends who are not in the
 * tribe yet, and a row's button invites that friend over XMPP.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeInviteTest {
	/**
	 * Both connections are assigned inside the test, so either may still be null in tearDown.
	 */
	MessageService service;
	XMPPConnection peer;

	@Before
	public void setUp() throws Exception {
		standin.Backend.ensureRunning();
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
	}

	@After
	public void tearDown() {
		TribeSessionSupport.disconnect(service);
		if (peer != null) {
			peer.disconnect();
		}
	}

	/** A friend row as the roster sync stores it (isState '1' = uses the app). */
	static void friend(String phone, String nick) {
		// The RoomInfo setters are reused for friend rows: createTime holds the phone and creator
		// holds the nickname, which the list then shows as the name.
		RoomInfo row = new RoomInfo();
		row.setCreateTime(phone);
		row.setCreator(nick);
		row.setIsState("1");
		row.setIsOnline("1");
		// A separate helper is opened and closed per row, so each write is complete before the
		// activity reads the table.
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		new PhoneFreeDao(db).upsert(row);
		helper.close();
	}

	@Test
	public void invitesFriendWhoIsNotAMember() throws Exception {
		// The friends are stored before the activity opens, so its query sees both rows.
		friend("13800001002", "小红");
		friend("13800001003", "新来的");
		service = TribeSessionSupport.connect();
		// Logs in as 新来的, the friend to be invited, and queues what that account receives.
		peer = TribeSessionSupport.peer("13800001003", "pw1003");
		BlockingQueue<DefaultPacketExtension> inbox = TribeSessionSupport.inbox(peer);

		// As the room menu's "邀请好友" opens it for 音乐之家 (members 阿明 and 小红).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeInviteActivity.class);
		intent.putExtra("roomName", "音乐之家");
		intent.putExtra("roomJid", "t1@conference.im.example");
		intent.putExtra("roomId", "1");
		TribeInviteActivity activity = Robolectric.buildActivity(TribeInviteActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.tribe_invite_listView);
		// The adapter is set only after loading, so the test polls for it before reading rows.
		TribeSessionSupport.waitFor(() -> list.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		View row = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a new row per index. The view for 新来的
			// is kept to press its button later.
			View v = list.getAdapter().getView(i, null, list);
			String name = ((TextView) v.findViewById(R.id.tribe_list_item2_name)).getText().toString();
			names.add(name);
			if ("新来的".equals(name)) {
				row = v;
			}
		}
		// 小红 is already a member of 音乐之家 and must be filtered out, while 新来的 is not a member and
		// must be listed.
		assertFalse(names.contains("小红"));
		assertTrue(names.contains("新来的"));

		// row is non-null here because the assertion above requires 新来的 to be listed.
		row.findViewById(R.id.tribe_check).performClick();
		DefaultPacketExtension invite = TribeSessionSupport.next(inbox, "INV");
		assertEquals("t1@conference.im.example", invite.getValue("roomJid"));
		assertEquals("1", invite.getValue("roomId"));
		assertEquals("音乐之家", invite.getValue("roomName"));
		// Runs the UI update the send queued before the button state is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Rebinding the kept view at 新来的's position reflects the adapter's current state for that
		// row.
		Button button = (Button) list.getAdapter().getView(names.indexOf("新来的"), row, list).findViewById(R.id.tribe_check);
		assertEquals("已发送", button.getText().toString());
		assertFalse(button.isEnabled());
	}
}
