/*
 * Tests of the first-run guide, with the phone's IMSI set through AppHost before each activity is
 * built. One test checks that AppLoadActivity hands over to GuideActivity and finishes. The other,
 * with an empty IMSI, checks that paging is bounded, that the start button waits for the agree
 * box, and that the missing IMSI stops the login.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.AppLoadActivity;
import com.ixnetix.pocketlife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest
{
	@Test
	public void firstLaunchOpensTheGuide()
	{
		AppHost.setImsi("460000000009999");
		AppLoadActivity load = Robolectric.buildActivity(AppLoadActivity.class).setup().get();
		Intent next = shadowOf(load).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(load.isFinishing());
	}

	@Test
	public void pagesStayWithinTheFiveAndStartWaitsForTheAgreeBox()
	{
		AppHost.setImsi("");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Pressing left on the first page must leave currentPage at 0.
		guide.findViewById(R.id.launchButtonLeft1).performClick();
		assertEquals(0, guide.currentPage);
		// Six right presses from page 0 would reach 6 without a bound. currentPage must stop at 4,
		// the last of five pages, and one left press then gives 3.
		for (int i = 0; i < 6; i++)
		{
			guide.findViewById(R.id.launchButtonRight).performClick();
		}
		assertEquals(4, guide.currentPage);
		guide.findViewById(R.id.launchButtonLeft1).performClick();
		assertEquals(3, guide.currentPage);

		// With the agree box still unchecked, start only shows a toast.
		guide.findViewById(R.id.launchButtonStartMainActivity).performClick();
		assertEquals("你需要同意,方能进入", ShadowToast.getTextOfLatestToast());
		((CheckBox) guide.findViewById(R.id.guideAgreeBox)).setChecked(true);
		guide.findViewById(R.id.launchButtonStartMainActivity).performClick();
		// Runs the work the start press posted to the main looper before the toast and the dialog
		// are read.
		shadowOf(guide.getMainLooper()).idle();
		// No IMSI: a toast, and no login is tried.
		assertEquals("无法取得手机信息,请重试", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowProgressDialog.getLatestDialog());
	}
}
