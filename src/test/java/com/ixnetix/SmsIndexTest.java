/*
 * Checks SMSIndexActivity, the current tab of MainActivity, over three messages stored by
 * messages(): two from FRIEND and one to the group of FRIEND and OTHER. The list is measured and
 * laid out by hand so the adapter can build rows, which are read back through getView and text. A
 * reload is started by sending the BROADCAST_MSG intent and idling the main looper, and deletions
 * are confirmed through the latest AlertDialog.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main screen's messages tab: one row per conversation, a tap opens the chat, a long
 * press or the header's delete-all empties it, the header starts a new message.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsIndexTest {
	static final String ME = "13800001001", FRIEND = "13800001002", OTHER = "13800001003";
	SMSIndexActivity index;
	ListView list;

	@Before
	public void messages() {
		TribeSessionSupport.login("1001", ME, "pw1001", "阿明");
		SmsTestSupport.friend(FRIEND, "小红", "");
		long now = System.currentTimeMillis();
		SmsTestSupport.store(FRIEND, false, "早上好", now - 60000, true);
		SmsTestSupport.store(FRIEND, false, "在吗[e415]", now - 30000, false);
		SmsTestSupport.store(FRIEND + ";" + OTHER + ";", true, "周末聚会", now - 90000, true);
		// The messages tab is the main screen's first tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity hosts its tabs as embedded activities, so the messages screen is taken from
		// its LocalActivityManager.
		index = (SMSIndexActivity) main.getLocalActivityManager().getCurrentActivity();
		list = (ListView) index.findViewById(R.id.sms_index_listview);
		// An explicit 480x2000 measure and layout give the list a size before rows are requested.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void conversationsAreListedNewestFirstWithNamesCountsAndPreviews() {
		// One extra row plus two conversations, FRIEND's and the group's.
		assertEquals(1 + 2, list.getAdapter().getCount());
		// Row 1 is FRIEND's conversation: its newest message, at now - 30000, is later than the
		// group's at now - 90000.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("小红", text(first, R.id.sms_index_list_item_name));
		assertEquals("(2)", text(first, R.id.sms_index_list_item_date));
		assertEquals("在吗[e415]", text(first, R.id.sms_index_list_item_content));
		View group = list.getAdapter().getView(2, null, list);
		// In the group row FRIEND's number is shown as the friend's name, while OTHER, who is not
		// a friend, stays a number; each entry ends in ';'.
		assertEquals("小红;" + OTHER + ";", text(group, R.id.sms_index_list_item_name));
		assertEquals("(2)", text(group, R.id.sms_index_list_item_date));

		// A message arriving is broadcast and the list reloads.
		SmsTestSupport.store(OTHER, false, "你好", System.currentTimeMillis(), false);
		// The message just stored from OTHER is the newest, so after the reload it forms a third
		// conversation at row 1.
		index.sendBroadcast(new Intent("com.ixnetix.pocketlife.BROADCAST_MSG"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1 + 3, list.getAdapter().getCount());
		assertEquals(OTHER, text(list.getAdapter().getView(1, null, list), R.id.sms_index_list_item_name));
	}

	@Test
	public void aPhoneHeldWithTheCountryCodeStillListsItsConversations() {
		// A +86 prefix on the user's phone must not change which conversations are listed; the
		// count stays 1 + 2.
		AppConfig.getUserInfo().setPHONE("+86" + ME);
		index.sendBroadcast(new Intent("com.ixnetix.pocketlife.BROADCAST_MSG"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1 + 2, list.getAdapter().getCount());
	}

	@Test
	public void aTapOpensTheChatWithThatFriend() {
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SMSContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(FRIEND, open.getStringExtra("address"));
		assertEquals("小红", open.getStringExtra("user"));
	}

	@Test
	public void longPressDeletesOneConversationAndTheHeaderDeletesAll() {
		View row = list.getAdapter().getView(1, null, list);
		// The long-click listener is called directly for row 1.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除与<小红>的所有的私信记录？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After FRIEND's own conversation is deleted, the group conversation remains, with no row
		// left stored under FRIEND's exact address.
		assertEquals(1 + 1, list.getAdapter().getCount());
		assertEquals(0, SmsTestSupport.count("select count(id) from sms_message where address=?", FRIEND));

		// smsimgcontent asks first and then deletes every stored message, leaving only the extra
		// row.
		index.findViewById(R.id.smsimgcontent).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, SmsTestSupport.count("select count(id) from sms_message"));
	}

	@Test
	public void theHeaderStartsANewMessage() {
		// Clicking the list header must start SMSFriendActivity.
		index.findViewById(R.id.sms_index_list_head_layout).performClick();
		Intent compose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(compose);
		assertEquals(SMSFriendActivity.class.getName(), compose.getComponent().getClassName());
	}
}
