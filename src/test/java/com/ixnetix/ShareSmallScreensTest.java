/*
 * Checks two list screens that read from the app's local database through DatabaseHelper and DAOs.
 * The invite list shows the joined tribes, but only after a sync that its own first opening
 * starts, so the test opens it twice. The friend manager shows rows of the phonefree table, and
 * the test writes one friend there itself before opening the screen.
 */
package com.ixnetix;

import static com.ixnetix.ShareTestSupport.login;
import static com.ixnetix.ShareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.api.TribeTypeLoader;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.model.db.TribeDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tribe invite list (the joined tribes) and the friend manager (friends in phonefree). */
@RunWith(RobolectricTestRunner.class)
public class ShareSmallScreensTest {

	@Before
	public void setUp() throws Exception {
		login();
	}

	@Test
	public void inviteListShowsTheJoinedTribes() throws Exception {
		// the tribe tab has cached the tribe classes; the first visit starts the sync of the
		// joined tribes into the cache the list reads
		TribeTypeLoader.loadTribeTypes();
		// Each poll opens its own helper and closes it again, so no connection is left open
		// between polls.
		waitFor(() -> {
			DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
			int n = new TribeDao(helper.getReadableDatabase()).queryTribeTypes().size();
			helper.close();
			return n > 0;
		});
		// This first opening starts the sync, and the instance itself is never read.
		Robolectric.buildActivity(ShareInvateMyTribeActivity.class).setup();
		waitFor(() -> {
			DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
			int n = new TribeDao(helper.getReadableDatabase()).queryTribes("-1", null).size();
			helper.close();
			// A tribe type of "-1" with no second filter returns both joined tribes, 音乐之家 and
			// 体验部落.
			return n == 2;
		});
		// A second opening now finds the synced rows, and its adapter may still be built after
		// setup.
		final ShareInvateMyTribeActivity activity = Robolectric.buildActivity(ShareInvateMyTribeActivity.class).setup().get();
		waitFor(() -> activity.adapter != null);
		assertEquals(2, activity.adapter.getCount());
		ListView list = activity.getListView();
		// The list is given a size before its rows are built from the adapter.
		list.layout(0, 0, 480, 800);
		String names = "";
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			names += ((TextView) activity.adapter.getView(i, null, list).findViewById(R.id.tribe_list_item2_name)).getText() + ";";
		}
		assertEquals(true, names.contains("音乐之家") && names.contains("体验部落"));
	}

	@Test
	public void friendManagerListsFriends() throws Exception {
		RoomInfo friend = new RoomInfo();
		friend.setCreateTime("13800001002");
		friend.setCreator("小红");
		friend.setIsState("3");
		friend.setIsOnline("1");
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		// The friend's phone number is kept in createTime and the nickname in creator, with state
		// 3 and online 1. The screen below must read that row back.
		new PhoneFreeDao(db).upsert(friend);
		helper.close();
		final ShareFriendManagerActivity activity = Robolectric.buildActivity(ShareFriendManagerActivity.class).setup().get();
		waitFor(() -> activity.friends != null);
		// Exactly one friend is expected, the row written just above.
		assertEquals(1, activity.friends.size());
		assertEquals("13800001002", activity.friends.get(0).getCreateTime());
	}
}
