/*
 * Login tests against servers that AppHost.start brings up before each test, with the phone
 * identified by the IMSI given to AppHost.setImsi. agreeAndStart goes through the guide with the
 * agree box checked. The later-launch tests instead mark the guide as seen and start at
 * AppLoadActivity. next waits a given number of seconds for the activity to start another one and
 * takes that intent. The cases are a new IMSI that registers, a known one that logs in, an unbound
 * one that texts the support number, an offline launch that waits for a network broadcast, and a
 * missing IMSI that only warns.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.AppLoadActivity;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest
{
	@Before
	public void servers() throws Exception
	{
		AppHost.start();
	}

	/**
	 * The wait only peeks, leaving the intent queued, so getNextStartedActivity can then take it.
	 * If nothing started, the result is null.
	 */
	private static Intent next(Activity activity, int seconds) throws Exception
	{
		AppHost.waitFor(seconds, () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent agreeAndStart(String imsi) throws Exception
	{
		AppHost.setImsi(imsi);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((CheckBox) guide.findViewById(R.id.guideAgreeBox)).setChecked(true);
		guide.findViewById(R.id.launchButtonStartMainActivity).performClick();
		return next(guide, 25);
	}

	/**
	 * Sets first=true in the "loginFirset" preferences, the same flag the registration test
	 * expects after the guide, so the launch counts as a later one.
	 */
	private static void guideSeen()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("loginFirset", Context.MODE_PRIVATE).edit()
				.putBoolean("first", true).commit();
	}

	@Test
	public void aNewPhoneRegistersThenOpensTheMainScreen() throws Exception
	{
		// The IMSI is "4600" plus the time modulo 10^11, without zero padding, so each run is
		// likely to be a phone the server has not seen. A time of 1700000000123 gives a remainder
		// of 123 and the IMSI "4600123".
		Intent main = agreeAndStart("4600" + (System.currentTimeMillis() % 100000000000L));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The UID held in memory must match the one saved in the "Userinfo" preferences.
		String uid = AppConfig.getUserInfo().getUID();
		assertEquals(uid, RuntimeEnvironment.getApplication().getSharedPreferences("Userinfo", Context.MODE_PRIVATE)
				.getString("UID", null));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("loginFirset", Context.MODE_PRIVATE)
				.getBoolean("first", false));
	}

	@Test
	public void aKnownPhoneLogsInOnALaterLaunch() throws Exception
	{
		guideSeen();
		AppHost.setImsi("460000000001001");
		AppLoadActivity load = Robolectric.buildActivity(AppLoadActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), next(load, 25).getComponent().getClassName());
		// This IMSI must sign in as the account with UID 1001 on the test servers.
		assertEquals("1001", AppConfig.getUserInfo().getUID());
	}

	@Test
	public void anUnboundPhoneTextsTheSupportNumberAndWaitsForTheBinding() throws Exception
	{
		AppHost.setImsi("460000000001003");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((CheckBox) guide.findViewById(R.id.guideAgreeBox)).setChecked(true);
		guide.findViewById(R.id.launchButtonStartMainActivity).performClick();
		// Shadow.extract gives the Robolectric shadow of the default SmsManager. The test waits up
		// to 25 s for a text and checks that it went to the support number. The main screen must
		// still open afterwards.
		assertTrue(AppHost.waitFor(25, () -> ((ShadowSmsManager) Shadow.extract(SmsManager.getDefault())).getLastSentTextMessageParams() != null));
		assertEquals(AppConfig.supportPhone,
				((ShadowSmsManager) Shadow.extract(SmsManager.getDefault())).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(MainActivity.class.getName(), next(guide, 25).getComponent().getClassName());
	}

	@Test
	public void offlineAsksForTheNetworkAndLogsInWhenItReturns() throws Exception
	{
		guideSeen();
		AppHost.setImsi("460000000001002");
		// The app is marked offline before AppLoadActivity is built, so the launch shows the
		// network error dialog instead of logging in.
		AppApplication.getInstance().online = false;
		AppLoadActivity load = Robolectric.buildActivity(AppLoadActivity.class).setup().get();
		AppHost.waitFor(2, () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("网络错误", ((TextView) dialog.findViewById(R.id.reg_alert_title)).getText().toString());
		// The NETCHANGE broadcast with isConnected true is what lets the login go on. The error
		// dialog must be closed by the time the main screen starts.
		load.sendBroadcast(new Intent("com.ixnetix.pocketlife.NETCHANGE").putExtra("isConnected", true));
		assertEquals(MainActivity.class.getName(), next(load, 25).getComponent().getClassName());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noImsiOnALaterLaunchOnlyWarns() throws Exception
	{
		guideSeen();
		AppHost.setImsi("");
		AppLoadActivity load = Robolectric.buildActivity(AppLoadActivity.class).setup().get();
		// The warning toast must appear within 2 s, and no activity may be started.
		AppHost.waitFor(2, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("无法取得手机信息", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(load).getNextStartedActivity());
	}
}
