/*
 * Tests TribeAnnouncementActivity with no server. setUp stores two announcements for one tribe
 * under the saved user's phone, marks one read, and opens the screen. The tests check three
 * things: a row view reused for another position shows the unread mark again, a broadcast
 * announcement is appended while the screen is open, and a confirmed long press removes a row from
 * both the list and the table.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeAnnouncement;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The announcement list: unread marks, long-press delete. */
@RunWith(RobolectricTestRunner.class)
public class TribeAnnouncementListTest {
	TribeAnnouncementActivity activity;
	ListView list;

	@Before
	public void setUp() {
		UserInfo me = new UserInfo();
		// The same phone is the address the rows are stored under and later queried by.
		me.setPHONE("13800001001");
		AppConfig.saveUserInfo(me);
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		TribeDao dao = new TribeDao(db);
		for (int i = 1; i <= 2; i++) {
			TribeAnnouncement a = new TribeAnnouncement();
			a.setTribeJId("t1@conference.im.example");
			a.setTribeName("音乐之家");
			a.setReleaseState("");
			a.setReleaseImage("");
			// Times 1000 and 2000, so 公告2 is the newer one and comes first in the list.
			a.setReleaseTime("" + (1000L * i));
			a.setReleaseContent("公告" + i);
			dao.insertAnnouncement(a, "13800001001");
		}
		// The tests expect this to leave 公告2 read and 公告1 unread.
		dao.markAnnouncementRead("2");
		helper.close();
		activity = Robolectric.buildActivity(TribeAnnouncementActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.tribe_announcement_list);
	}

	@Test
	public void recycledRowShowsTheUnreadMarkAgain() {
		// Newest first: row 0 is the read 公告2, row 1 the unread 公告1.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.tribe_announcement_list_search).getVisibility());
		// Row 0's view goes back in as convertView. The adapter must therefore set the mark's
		// visibility on every call, not only when it becomes visible.
		row = list.getAdapter().getView(1, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tribe_announcement_list_search).getVisibility());
	}

	@Test
	public void announcementArrivingWhileOpenIsAppended() {
		TribeAnnouncement a = new TribeAnnouncement();
		a.setTribeName("闲聊吧");
		a.setReleaseContent("新公告");
		a.setReleaseImage("");
		a.setReleaseTime("3000");
		// As MessageService broadcasts a stored announcement.
		activity.sendBroadcast(new android.content.Intent("com.ixnetix.pocketlife.BROADCAST_TRIBE_ANNOUN").putExtra("announ", a));
		// Idling delivers the queued broadcast to the screen's receiver before the count is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("新公告", ((TribeAnnouncement) list.getAdapter().getItem(2)).getReleaseContent());
	}

	@Test
	public void longPressDeletesTheRowWithoutOpeningIt() {
		// Returning true consumes the long press, so no item click opens the row.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Row 0 was 公告2. Only 公告1 remains, both in the adapter and in the table for that phone.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("公告1", ((TribeAnnouncement) list.getAdapter().getItem(0)).getReleaseContent());
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertEquals(1, new TribeDao(helper.getReadableDatabase()).queryAnnouncementsByAddress("13800001001").size());
		helper.close();
	}
}
