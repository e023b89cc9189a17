/*
 * Robolectric tests for the call-history list shown by PhoneMainActivity. setUp logs in, binds the
 * message service and installs a call-log provider with three calls: 555 once and 13800001002
 * twice. It also makes 13800001002 the friend 小红. The static PhoneHistoryActivity.historyList is
 * cleared first and then polled until it has an adapter. The tests read row views straight from
 * that adapter rather than from the screen.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravel.PhoneCallDialog;
import com.ixnetix.pocketlife.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The call history lists the call log once per number, names friends and filters by type. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryFragmentTest {
	private PhoneMainActivity activity;

	@Before
	public void setUp() throws Exception {
		PhoneTestSupport.login("1001", "13800001001", "阿明");
		PhoneTestSupport.bindMessageService();
		PhoneProviders.CallLogProvider calls = PhoneProviders.installCallLog();
		// The calls are at times 1000, 2000 and 3000, so the friend's number holds the newest call
		// and is expected as row 0.
		calls.add("555", 3, 1000L);
		calls.add("13800001002", 1, 2000L);
		calls.add("13800001002", 2, 3000L);
		// Clears the static list left by an earlier test so the wait below only succeeds on this
		// activity's list.
		PhoneHistoryActivity.historyList = null;
		PhoneTestSupport.friend(RuntimeEnvironment.getApplication(), "13800001002", "小红", "3", "1");
		activity = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
		PhoneTestSupport.waitFor(() -> PhoneHistoryActivity.historyList != null
				&& PhoneHistoryActivity.historyList.getAdapter() != null);
	}

	/**
	 * Inflates a fresh view for row and returns its TextView with the given id.
	 */
	private TextView text(int row, int id) {
		ListView list = PhoneHistoryActivity.historyList;
		View view = list.getAdapter().getView(row, null, list);
		return (TextView) view.findViewById(id);
	}

	@Test
	public void listsEachNumberOnceNewestFirstWithTheFriendsName() {
		// The three calls collapse into two rows, one per number.
		assertEquals(2, PhoneHistoryActivity.historyList.getAdapter().getCount());
		assertEquals("13800001002", text(0, R.id.phonehis_txno).getText().toString());
		assertEquals("小红", text(0, R.id.phonehis_txname).getText().toString());
		assertEquals("555", text(1, R.id.phonehis_txname).getText().toString());
	}

	@Test
	public void filtersRestartTheLoadWithTheCallType() throws Exception {
		// Each filter restarts loading, so the test polls until the single expected row appears:
		// statusText leaves only 555, and titleText leaves only 13800001002.
		PhoneHistoryActivity.statusText.performClick();
		PhoneTestSupport.waitFor(() -> PhoneHistoryActivity.historyList.getAdapter().getCount() == 1
				&& "555".equals(text(0, R.id.phonehis_txno).getText().toString()));
		PhoneHistoryActivity.titleText.performClick();
		PhoneTestSupport.waitFor(() -> PhoneHistoryActivity.historyList.getAdapter().getCount() == 1
				&& "13800001002".equals(text(0, R.id.phonehis_txno).getText().toString()));
	}

	@Test
	public void aFriendGetsTheCallTypeDialogAndOthersTheSystemDialer() {
		ListView list = PhoneHistoryActivity.historyList;
		list.performItemClick(null, 1, 1);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals("tel://555", dial.getDataString());

		list.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PhoneCallDialog);
		dialog.findViewById(R.id.phoneyuyindialogtext).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhoneCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(1, call.getIntExtra("type", 0));
		assertEquals("13800001002", call.getStringExtra("number"));
	}

	@Test
	public void aRecycledRowShowsTheFriendIconAgain() {
		ListView list = PhoneHistoryActivity.historyList;
		// Row 1 is inflated fresh and hides the friend icon. Reusing it as convertView for row 0
		// checks that the recycled view shows the icon again.
		View stranger = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, stranger.findViewById(R.id.phonehis_zhuangtai).getVisibility());
		View friend = list.getAdapter().getView(0, stranger, list);
		assertEquals(View.VISIBLE, friend.findViewById(R.id.phonehis_zhuangtai).getVisibility());
	}
}
