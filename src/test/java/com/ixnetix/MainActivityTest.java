package com.ixnetix;

import static org.junit.Assert.assertEquals;


import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
