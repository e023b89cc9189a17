package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;


import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出", ((TextView) dialog.findViewById(R.id.reg_alert_title)).getText().toString());
		dialog.findViewById(R.id.reg_alert_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}
}
