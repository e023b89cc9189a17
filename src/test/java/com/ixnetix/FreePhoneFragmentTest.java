/*
 * Robolectric tests of the free-call tab shown by PhoneMainActivity, reached through the static
 * list and adapter fields of PhoneFreeActivity. setUp logs a user in, binds the message service
 * and stores two friends with different state values, then builds the activity and waits until the
 * tab has created its adapter. One test checks which rows are listed. The other uses choose to tap
 * a row, pick one option in the PhoneCallDialog that opens and read the intent the activity starts
 * next.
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
import com.ixnetix.pocketlife.model.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The free-call tab lists the service line and the mutual friends; a tap offers the call types. */
@RunWith(RobolectricTestRunner.class)
public class FreePhoneFragmentTest {
	private PhoneMainActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		PhoneTestSupport.login("1001", "13800001001", "阿明");
		PhoneTestSupport.bindMessageService();
		PhoneTestSupport.friend(RuntimeEnvironment.getApplication(), "13800001002", "小红", "3", "1");
		PhoneTestSupport.friend(RuntimeEnvironment.getApplication(), "13900000004", "李四", "1", "0");
		// The adapter field is static, so clearing it first makes the wait below end only on the
		// adapter this activity creates, not on one left by an earlier test.
		PhoneFreeActivity.adapter = null;
		activity = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
		PhoneTestSupport.waitFor(() -> PhoneFreeActivity.adapter != null);
		list = PhoneFreeActivity.listView;
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheServiceLineThenOnlyMutualFriends() {
		// The count of 2 is the service line plus 小红; 李四, stored with the other state values, is
		// left out. Row 0 of the list's adapter is the service line, while row 0 of
		// PhoneFreeActivity.adapter is the first friend, so the two adapters are offset by one
		// row.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("示例客服", text(list.getAdapter().getView(0, null, list), R.id.phonefree_txname));
		View friend = PhoneFreeActivity.adapter.getView(0, null, list);
		assertEquals("小红", text(friend, R.id.phonefree_txname));
		assertEquals("13800001002", text(friend, R.id.phonefree_txno));
	}

	/**
	 * The row is clicked with no view and with its position doubling as its id. The dialog must
	 * close after the choice. getNextStartedActivity consumes the intent, so each call returns
	 * only what its own tap started, or null if nothing started.
	 */
	private Intent choose(int position, int choice) {
		list.performItemClick(null, position, position);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PhoneCallDialog);
		dialog.findViewById(choice).performClick();
		assertTrue(!dialog.isShowing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theServiceLineIsCalledInTheAppAndAFriendCanBeWrittenTo() {
		// Row 0 with the voice option opens the in-app call screen, filled from the configured
		// service number and icon.
		Intent call = choose(0, R.id.phoneyuyindialogtext);
		assertEquals(PhoneCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(AppConfig.servicePhone, call.getStringExtra("number"));
		assertEquals("示例客服", call.getStringExtra("user"));
		assertEquals(AppConfig.iconUrl, call.getStringExtra("userImg"));

		Intent sms = choose(1, R.id.phoneshiliaodialogtext);
		assertEquals(SMSContentActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("13800001002", sms.getStringExtra("address"));
		assertEquals("小红", sms.getStringExtra("user"));

		Intent dial = choose(1, R.id.phonecalldialogtext);
		assertEquals("tel://13800001002", dial.getDataString());
	}
}
