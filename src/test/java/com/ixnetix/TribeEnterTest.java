/*
 * Tests joining a tribe from a search result with two accounts. newTribeFoundByOther has 阿明 create
 * a tribe with the given verify flag, switches the login to 新来的, connects the service and returns
 * the search list. With flag 0, a tap joins at once. The test then checks the room intent, the
 * server membership, the MUC join, the joined ids, and the room screen's header and pager. With
 * flag 1, a confirmed tap sends an RQ extension to 阿明, logged in as a Smack peer, and no room
 * screen starts.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.api.TribeSaveChecker;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;
import com.ixnetix.pocketlife.utils.GlobalData;

import java.util.concurrent.BlockingQueue;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A user taps a tribe he is not in: an open tribe is joined (server and MUC room)
 * and its room screen opens; a tribe that needs verification sends a join request to its creator.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeEnterTest {
	MessageService service;
	XMPPConnection peer;

	@After
	public void tearDown() {
		TribeSessionSupport.disconnect(service);
		// peer is set only in the verification test, hence the check.
		if (peer != null) {
			peer.disconnect();
		}
	}

	/** 阿明 creates a tribe; 新来的 then logs in and finds it by a search. */
	TribeListActivity newTribeFoundByOther(String verify) throws Exception {
		standin.Backend.ensureRunning();
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
		String name = TribeTestSupport.createTribe(verify);
		TribeSessionSupport.login("1003", "13800001003", "pw1003", "新来的");
		TribeTestSupport.allowEmbeddedActivities();
		service = TribeSessionSupport.connect();
		return TribeTestSupport.search(name);
	}

	@Test
	public void openTribeIsJoinedAndItsRoomOpens() throws Exception {
		TribeListActivity list = newTribeFoundByOther("0");
		ListView listView = (ListView) list.findViewById(R.id.tribe_list2);
		TribeInfo tribe = (TribeInfo) listView.getAdapter().getItem(0);
		shadowOf(listView).performItemClick(0);

		Intent room = TribeSessionSupport.started(TribeActivity.class);
		assertEquals(TribeActivity.class.getName(), room.getComponent().getClassName());
		// The room intent carries the tribe's jid and its creator, which is 阿明's phone.
		assertEquals(tribe.getTribeJid(), room.getStringExtra("roomJid"));
		assertEquals("13800001001", room.getStringExtra("createUser"));
		assertTrue(TribeSaveChecker.checkMembers(tribe.getTribeId()));
		assertTrue(GlobalData.service.isJoined());
		assertEquals("1", tribe.getIsJoin());
		// A one-element list means only this tribe is recorded as joined.
		assertEquals("[" + tribe.getTribeId() + "]", TribeTestSupport.joinedIds().toString());

		TribeActivity activity = Robolectric.buildActivity(TribeActivity.class, room).setup().get();
		String title = ((TextView) activity.findViewById(R.id.wbl_gridview_headText)).getText().toString();
		assertEquals(tribe.getTribeName().substring(0, 6) + "···", title);
		assertEquals("[ID:" + tribe.getTribeJid().split("@")[0] + "]",
				((TextView) activity.findViewById(R.id.wbl_gridview_headId)).getText().toString());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.tribe_vPager);
		// Three pages, opening on the middle one at index 1.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void tribeWithVerificationSendsJoinRequest() throws Exception {
		TribeListActivity list = newTribeFoundByOther("1");
		// 阿明 connects after the search and before the tap, so his inbox collects the join request.
		peer = TribeSessionSupport.peer("13800001001", "pw1001");
		BlockingQueue<DefaultPacketExtension> inbox = TribeSessionSupport.inbox(peer);
		ListView listView = (ListView) list.findViewById(R.id.tribe_list2);
		TribeInfo tribe = (TribeInfo) listView.getAdapter().getItem(0);
		shadowOf(listView).performItemClick(0);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The request names the tribe's jid and id, and the asking user's phone.
		DefaultPacketExtension request = TribeSessionSupport.next(inbox, "RQ");
		assertEquals(tribe.getTribeJid(), request.getValue("roomJid"));
		assertEquals(tribe.getTribeId(), request.getValue("roomId"));
		assertEquals("13800001003", request.getValue("fromUser"));
		// Drains every intent the list started, and none of them may be the room screen.
		for (Intent next; (next = shadowOf(list).getNextStartedActivity()) != null;) {
			assertFalse(TribeActivity.class.getName().equals(next.getComponent().getClassName()));
		}
	}
}
