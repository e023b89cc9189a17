/*
 * Tests of the main screen after AppHost.start and signIn for one IMSI. The first test clicks each
 * of the five tab buttons and checks which child activity the LocalActivityManager makes current.
 * The second checks that back raises an exit dialog and that cancel closes it and leaves the
 * screen running. The third checks that a call to a number with no presence finishes by itself and
 * ends with PlayMP3Server stopped.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;


import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.service.PlayMP3Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void theFiveTabsOpen() throws Exception
	{
		AppHost.start();
		AppHost.signIn("460000000001001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// buttons and screens are parallel arrays: index i pairs a tab button with the activity
		// class that must be current after the click, and the loop's bound of 5 matches both
		// lengths.
		int[] buttons = { R.id.main_tab_sms, R.id.main_tab_tribe, R.id.main_tab_phone, R.id.main_tab_share,
				R.id.main_tab_more };
		Class<?>[] screens = { SMSIndexActivity.class, TribeMainActivity.class, PhoneMainActivity.class,
				ShareMainActivity.class, MainMoreActivity.class };
		for (int i = 0; i < 5; i++)
		{
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	@Test
	public void backAsksBeforeExitingAndCancelStays() throws Exception
	{
		AppHost.start();
		AppHost.signIn("460000000001001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only the ACTION_UP of back is sent, and the dialog is read right after, so it must
		// already be showing.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出", ((TextView) dialog.findViewById(R.id.reg_alert_title)).getText().toString());
		dialog.findViewById(R.id.reg_alert_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void aCallThatReachesNobodyPlaysItsTonesToTheEnd() throws Exception
	{
		AppHost.start();
		AppHost.signIn("460000000001001");
		Application app = RuntimeEnvironment.getApplication();
		// As the keypad starts it, for a number with no presence.
		PhoneCallActivity call = Robolectric.buildActivity(PhoneCallActivity.class,
				new Intent(app, PhoneCallActivity.class).putExtra("type", 1).putExtra("number", "13800009999"))
				.setup().get();
		// The not-reached tone ends, the hang-up tone plays and, once it ends, the tone service stops.
		assertTrue(AppHost.waitFor(10, () -> call.isFinishing()));
		// The empty loop drains every stop recorded so far, so the wait below looks only at stops
		// recorded after the call finished. The wait discards stops of other services until
		// PlayMP3Server's appears or 10 s pass.
		while (shadowOf(app).getNextStoppedService() != null)
		{
		}
		assertTrue(AppHost.waitFor(10, () -> {
			Intent stopped = shadowOf(app).getNextStoppedService();
			return stopped != null && PlayMP3Server.class.getName().equals(stopped.getComponent().getClassName());
		}));
	}
}
