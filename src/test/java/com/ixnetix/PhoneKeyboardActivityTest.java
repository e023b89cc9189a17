/*
 * Checks the dial pad. Keys found by their view tag append characters, and delete drops the last
 * one. Calling a number that belongs to no friend hands it to the system dialler and clears the
 * field, and the add key opens the contacts insert screen prefilled with the typed text. setUp
 * only binds the message service, and each test builds its own activity.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keypad builds a number from its keys and calls it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneKeyboardActivityTest {
	private PhoneKeyboardActivity activity;

	@Before
	public void setUp() {
		PhoneTestSupport.bindMessageService();
	}

	private void press(String tag) {
		// Keys are looked up by tag across the whole window, so a key's tag must equal the
		// character it types.
		activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
	}

	@Test
	public void keysTypeDeleteAndCallANumberThatIsNoFriendThroughTheSystem() {
		activity = Robolectric.buildActivity(PhoneKeyboardActivity.class).setup().get();
		TextView number = (TextView) activity.findViewById(R.id.jstx_home_phone_number);
		for (String key : new String[] { "1", "3", "8", "0", "9" }) {
			press(key);
		}
		// Drops the trailing 9 of 13809.
		activity.findViewById(R.id.jstx_keyboard_del).performClick();
		assertEquals("1380", number.getText().toString());

		activity.findViewById(R.id.jstx_keyboard_call).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://1380", call.getDataString());
		assertEquals("", number.getText().toString());
	}

	@Test
	public void deleteOnAnEmptyNumberAndCallWithoutNumberDoNothing() {
		activity = Robolectric.buildActivity(PhoneKeyboardActivity.class).setup().get();
		// On an empty field both do nothing: no crash and no intent.
		activity.findViewById(R.id.jstx_keyboard_del).performClick();
		activity.findViewById(R.id.jstx_keyboard_call).performClick();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void addKeyOpensNewContactWithTheNumber() {
		activity = Robolectric.buildActivity(PhoneKeyboardActivity.class).setup().get();
		press("5");
		// # is kept as typed in the phone extra.
		press("#");
		activity.findViewById(R.id.jstx_keyboard_add).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("content://com.android.contacts/contacts", add.getDataString());
		assertEquals("5#", add.getStringExtra("phone"));
	}
}
