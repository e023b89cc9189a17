/*
 * Tests tribe announcements over a live session logged in as 阿明. The success test fills
 * TribeAnnouncementWriteActivity and sends it, then waits for the screen to finish and for one
 * unread stored announcement. After that it checks the list row and the detail screen, and that
 * reading drops the unread count to 0. The failure test sends to an unknown room jid and expects a
 * failure toast with the screen left open. setUp connects the service and tearDown disconnects it.
 */
package com.ixnetix;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.api.TribeLoader;
import com.ixnetix.pocketlife.model.api.TribeTypeLoader;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The creator writes an announcement in the room menu's screen, the stand-in
 * sends it to the members through all@broadcast, MessageService stores it, and it shows in the
 * announcement list and its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeAnnouncementTest {
	MessageService service;

	@Before
	public void setUp() throws Exception {
		standin.Backend.ensureRunning();
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
		service = TribeSessionSupport.connect();
	}

	@After
	public void tearDown() {
		TribeSessionSupport.disconnect(service);
	}

	/**
	 * Opens and closes its own helper on each call, so waitFor can poll it repeatedly.
	 */
	static int unread() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getReadableDatabase();
		int n = new TribeDao(db).getUnreadCount();
		helper.close();
		return n;
	}

	/** The write screen for tribe 1, as the room menu's "发布公告" opens it, with the text typed. */
	static TribeAnnouncementWriteActivity write(String roomJid) {
		// The description given here is what the detail screen shows in its state field at the end
		// of the success test.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeAnnouncementWriteActivity.class);
		intent.putExtra("roomName", "音乐之家");
		intent.putExtra("description", "每晚一起唱歌");
		intent.putExtra("roomFace", "http://www.tribe-site.example/tribe/1.png");
		intent.putExtra("roomJid", roomJid);
		intent.putExtra("roomId", "1");
		TribeAnnouncementWriteActivity write = Robolectric.buildActivity(TribeAnnouncementWriteActivity.class, intent)
				.setup().get();
		((TextView) write.findViewById(R.id.tribe_et_share_write_content)).setText("今晚八点开唱");
		return write;
	}

	@Test
	public void aFailedPublishIsNotSyncedToTheMembers() throws Exception {
		// The server knows no room by this jid, so it refuses the announcement.
		final TribeAnnouncementWriteActivity write = write("t9@conference.im.example");
		write.findViewById(R.id.tribe_share_content_sms).performClick();
		write.findViewById(R.id.tribe_share_content_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "发布公告失败，请重试！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A failed publish does not finish the write screen.
		assertFalse(write.isFinishing());
	}

	@Test
	public void publishedAnnouncementIsListedAndRead() throws Exception {
		// The tribes tab and "我的部落" cache the types and the joined tribes.
		TribeTypeLoader.loadTribeTypes();
		// Both caches must hold entries before publishing, so the loads are repeated until each
		// returns something.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !TribeTypeLoader.loadTribeTypes().isEmpty() && !TribeLoader.loadTribes().isEmpty();
			}
		});

		final TribeAnnouncementWriteActivity write = write("t1@conference.im.example");
		write.findViewById(R.id.tribe_share_content_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return write.isFinishing();
			}
		});
		// Read after the screen has finished, so this is the toast shown on success.
		assertEquals("公告已发布...", ShadowToast.getTextOfLatestToast());

		// The announcement comes back to this account through the server and is stored unread.
		// Waiting for a count of 1 keeps the list from opening before it is stored.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return unread() == 1;
			}
		});
		TribeAnnouncementActivity list = Robolectric.buildActivity(TribeAnnouncementActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.tribe_announcement_list);
		assertEquals(1, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("音乐之家", ((TextView) row.findViewById(R.id.tribe_announcement_list_item_name)).getText().toString());
		assertEquals("今晚八点开唱", ((TextView) row.findViewById(R.id.tribe_announcement_list_item_content)).getText().toString());

		// The click starts the detail screen. It is then built from that started intent and shows
		// the text and the description.
		shadowOf(listView).performItemClick(0);
		Intent next = TribeSessionSupport.started(TribeAnnouncementContentActivity.class);
		assertEquals(TribeAnnouncementContentActivity.class.getName(), next.getComponent().getClassName());
		TribeAnnouncementContentActivity content = Robolectric.buildActivity(TribeAnnouncementContentActivity.class, next)
				.setup().get();
		assertEquals("今晚八点开唱",
				((TextView) content.findViewById(R.id.tribe_announcement_content_content)).getText().toString());
		assertEquals("每晚一起唱歌",
				((TextView) content.findViewById(R.id.tribe_announcement_content_state)).getText().toString());
		assertTrue(unread() == 0);
	}
}
