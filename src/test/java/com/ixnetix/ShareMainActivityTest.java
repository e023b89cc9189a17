/*
 * Checks the share tab, whose bar of radio buttons and three-page ViewPager stay in step in both
 * directions. The tab host's current tag follows the bar as well. The test also taps the header
 * buttons and reads the intents they start, covering compose, profile and search. The search
 * intent is read after text has been typed into the search popup.
 */
package com.ixnetix;

import static com.ixnetix.ShareTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ixnetix.pocketlife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share tab's three feeds turn with the bar; its buttons open profile, compose and search. */
@RunWith(RobolectricTestRunner.class)
public class ShareMainActivityTest {

	@Test
	public void barTurnsThePagesAndButtonsOpenScreens() throws Exception {
		login();
		ShareMainActivity activity = Robolectric.buildActivity(ShareMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
		TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		RadioGroup bar = (RadioGroup) activity.findViewById(R.id.radioGroup);
		// Each of the three bar buttons maps to one page of the pager.
		assertEquals(3, pager.getAdapter().getCount());

		((RadioButton) bar.getChildAt(2)).setChecked(true);
		// The page change reaches the pager through the main looper, so the looper must run before
		// the pager is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		// Checking the third button also moves the tab host, here to the tab tagged "me".
		assertEquals("me", tabs.getCurrentTabTag());

		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The sync also runs the other way: turning the pager to page 1 checks the second button.
		assertEquals(true, ((RadioButton) bar.getChildAt(1)).isChecked());

		activity.findViewById(R.id.btn_share_write).performClick();
		Intent write = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareWriteActivity.class.getName(), write.getComponent().getClassName());
		// Compose opened from the header has type "first", unlike the "reply" type used from a
		// post's detail.
		assertEquals("first", write.getStringExtra("type"));
		activity.findViewById(R.id.btn_share_attention).performClick();
		assertEquals(ShareMyInforMationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.btn_share_search).performClick();
		// The search button shows a PopupWindow and no new activity. The popup is found through
		// the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.et_search_content)).setText(" 照片 ");
		popup.getContentView().findViewById(R.id.btn_search).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareMyTribeActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("search", search.getStringExtra("type"));
		// The keyword was typed with spaces around it, and it arrives trimmed in the "keys" extra.
		assertEquals("照片", search.getStringExtra("keys"));
	}
}
