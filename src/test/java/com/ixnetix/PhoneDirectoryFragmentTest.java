/*
 * Checks the directory page of the phone tab over a seeded contacts provider and two phonefree
 * rows. setUp logs in 阿明, binds the message service without XMPP, adds five contacts (one of them
 * the user's own number) and waits until the loader has built the adapter. row and text read
 * adapter views by contact index, while list clicks use list positions that include a header row.
 * The tests cover ordering, section letters and friend buttons, reloading on a roster broadcast,
 * letter-bar jumps, how each kind of contact is called, and a failed friend request.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowToast;

/** The directory tab lists the contacts by letter with the friend action of each number. */
@RunWith(RobolectricTestRunner.class)
public class PhoneDirectoryFragmentTest {
	private PhoneMainActivity activity;
	private ListView list;
	private PhoneProviders.ContactsProvider contacts;

	@Before
	public void setUp() throws Exception {
		PhoneTestSupport.login("1001", "13800001001", "阿明");
		PhoneTestSupport.bindMessageService();
		contacts = PhoneProviders.installContacts();
		contacts.add("张三", "17951139", "zhang san");
		contacts.add("小红", "+8613800001002", "xiao hong");
		contacts.add("阿明", "13800001001", "a ming");
		contacts.add("李四", "13900000004", "li si");
		contacts.add("110", "110", "110");
		PhoneTestSupport.friend(RuntimeEnvironment.getApplication(), "13800001002", "小红", "3", "1");
		PhoneTestSupport.friend(RuntimeEnvironment.getApplication(), "13900000004", "李四", "1", "0");
		// Cleared so that the wait below passes only once the new activity's loader has filled the
		// adapter.
		PhoneDirectoryActivity.contactAdapter = null;
		activity = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
		PhoneTestSupport.waitFor(() -> PhoneDirectoryActivity.contactAdapter != null);
		list = PhoneDirectoryActivity.contactListView;
	}

	/**
	 * Asks the adapter for a fresh view, so indexes count contacts without the list header.
	 */
	private View row(int contact) {
		ListAdapter adapter = PhoneDirectoryActivity.contactAdapter;
		return adapter.getView(contact, null, list);
	}

	private String text(int contact, int id) {
		View view = row(contact).findViewById(id);
		// Returns null for a hidden view, letting tests assert that a label or button is absent.
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
	}

	@Test
	public void contactsComeBySortKeyWithSectionLettersAndFriendActions() {
		assertEquals(5, PhoneDirectoryActivity.contactAdapter.getCount());
		// Sorted by sort_key: the digit key 110 comes first under #, then a ming, li si, xiao hong
		// and zhang san.
		String[] names = { "110", "阿明", "李四", "小红", "张三" };
		String[] letters = { "#", "A", "L", "X", "Z" };
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], text(i, R.id.phonetx_listname));
			assertEquals(letters[i], text(i, R.id.alpha));
		}
		// 小红 was stored as +8613800001002 and is shown without +86; 张三's 17951139 is shown as 139.
		assertEquals("13800001002", text(3, R.id.phonetx_listno));
		assertEquals("139", text(4, R.id.phonetx_listno));
		// The button follows the phonefree state: 张三 has no row (type00), 李四 has state 1 (type01)
		// and 小红 has state 3 (type03); the user's own number shows no button.
		assertEquals(activity.getString(R.string.phone_contact_type00), text(4, R.id.phonetextbtn));
		assertEquals(activity.getString(R.string.phone_contact_type01), text(2, R.id.phonetextbtn));
		assertEquals(activity.getString(R.string.phone_contact_type03), text(3, R.id.phonetextbtn));
		assertNull(text(1, R.id.phonetextbtn));
	}

	@Test
	public void aRosterChangeReloadsAndALetterJumpsToItsSection() throws Exception {
		// Twenty more contacts, 叶10 to 叶29, bring the total to 25 once the broadcast reloads the
		// list.
		for (int i = 10; i < 30; i++) {
			contacts.add("叶" + i, "1390000" + i, "ye " + i);
		}
		activity.sendBroadcast(new Intent("com.ixnetix.pocketlife.action.ROSTER_CHANGE"));
		PhoneTestSupport.waitFor(() -> PhoneDirectoryActivity.contactAdapter.getCount() == 25);

		View letters = activity.findViewById(R.id.letterlistview);
		// 24.5/27 touches the middle of band 24 (zero-based) of 27 equal bands on the letter bar,
		// the band that the assertion expects to be X.
		float y = letters.getHeight() * (24.5f / 27);
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("X", PhoneDirectoryActivity.overlayText.getText().toString());
		assertEquals(View.VISIBLE, PhoneDirectoryActivity.overlayText.getVisibility());
		// The header is row 0, so contact 3 (小红, the X section) is row 4.
		assertEquals(4, list.getFirstVisiblePosition());
		// After two seconds of looper time, the overlay letter hides again.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.GONE, PhoneDirectoryActivity.overlayText.getVisibility());
	}

	@Test
	public void tapsCallFriendsInTheAppOthersThroughTheSystemAndNotOneself() {
		// Position 2 is contact 1, the user's own number, and starts nothing.
		list.performItemClick(null, 2, 2);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Position 5 is 张三, who is not a friend, so the system dials the shortened number.
		list.performItemClick(null, 5, 5);
		assertEquals("tel://139", shadowOf(activity).getNextStartedActivity().getDataString());

		// Position 4 is 小红, a friend; the dialog's video choice opens the video call screen with
		// her number without +86.
		list.performItemClick(null, 4, 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PhoneCallDialog);
		dialog.findViewById(R.id.phoneshipingdialogtext).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhoneCallVoidActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800001002", call.getStringExtra("number"));
	}

	@Test
	public void addingAFriendWhileOfflineSaysItFailed() {
		// The service is bound but not connected, so adding 李四 fails with this toast.
		row(2).findViewById(R.id.phonetextbtn).performClick();
		assertEquals("加好友李四失败，请重试", ShadowToast.getTextOfLatestToast());
	}
}
