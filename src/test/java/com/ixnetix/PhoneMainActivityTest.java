/*
 * Checks the phone tab's host screen. A three-page pager opens on page 1 under the directory tab,
 * and the help overlay shows on the first visit and hides when tapped. A second activity then
 * starts with the help hidden, so the dismissal outlives the first activity. Radio buttons move
 * the pager by child index, and the keypad image opens the keypad screen.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ixnetix.pocketlife.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone tab opens on the directory page with its three tabs; the help shows once. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMainActivityTest {
	@Before
	public void setUp() {
		PhoneTestSupport.login("1001", "13800001001", "阿明");
		PhoneTestSupport.bindMessageService();
	}

	@Test
	public void opensOnDirectoryWithHelpOnFirstVisitOnly() {
		PhoneMainActivity first = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
		TabHost tabs = (TabHost) first.findViewById(android.R.id.tabhost);
		ViewPager pager = (ViewPager) first.findViewById(R.id.vPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("directory", tabs.getCurrentTabTag());
		// Page 1 is the middle of three, the directory.
		assertEquals(1, pager.getCurrentItem());
		View help = first.findViewById(R.id.layout_phone_help);
		assertEquals(View.VISIBLE, help.getVisibility());
		help.performClick();
		assertEquals(View.GONE, help.getVisibility());

		// A new activity in the same test must read the dismissal left by the first one.
		PhoneMainActivity again = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.layout_phone_help).getVisibility());
	}

	@Test
	public void radioButtonsTurnThePagesAndKeypadButtonOpensKeypad() {
		PhoneMainActivity activity = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
		RadioGroup radios = (RadioGroup) activity.findViewById(R.id.radioGroup);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
		// Child index equals page index here.
		radios.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		radios.getChildAt(0).performClick();
		assertEquals(0, pager.getCurrentItem());

		activity.findViewById(R.id.phoneimgcontent).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhoneKeyboardActivity.class.getName(), next.getComponent().getClassName());
	}
}
