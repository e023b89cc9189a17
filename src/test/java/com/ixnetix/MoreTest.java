/*
 * Tests of the More screen, each run after AppHost has started its servers and signed in. The
 * first follows About to the version text and on to the feedback writer. The second waits for an
 * update check, starts the download and checks the install intent and the file it points to. The
 * third confirms exit with System.exit intercepted, then checks that messaging is disconnected and
 * MessageService stopped.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.service.MessageService;

import java.io.File;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreTest
{
	@Before
	public void signedIn() throws Exception
	{
		AppHost.start();
		AppHost.signIn("460000000001001");
	}

	@Test
	public void aboutShowsTheVersionAndLeadsToFeedback()
	{
		// The intent that the About entry started is used directly to build MoreAboutActivity.
		MainMoreActivity more = Robolectric.buildActivity(MainMoreActivity.class).setup().get();
		more.findViewById(R.id.mainMoreAbout).performClick();
		Intent about = shadowOf(more).getNextStartedActivity();
		MoreAboutActivity screen = Robolectric.buildActivity(MoreAboutActivity.class, about).setup().get();
		assertEquals("V 1.0", ((TextView) screen.findViewById(R.id.moreAboutVersionText)).getText().toString());
		screen.findViewById(R.id.moreFeedback).performClick();
		Intent feedback = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShareWriteActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals("advice", feedback.getStringExtra("type"));
	}

	@Test
	public void theUpdateIsFoundDownloadedAndHandedToTheInstaller() throws Exception
	{
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
				new Intent().putExtra("showChecking", true)).setup().get();
		View versionArea = update.findViewById(R.id.update_version_area2);
		// The check result shows up after setup returns, so the test waits up to 10 s for the
		// version area to become visible.
		assertTrue(AppHost.waitFor(10, () -> versionArea.getVisibility() == View.VISIBLE));
		assertFalse(((TextView) update.findViewById(R.id.version_name)).getText().toString().isEmpty());
		update.findViewById(R.id.btn_positive).performClick();
		// The download runs until the installer intent is started, which can take up to 20 s. The
		// intent must carry the APK MIME type and point to a non-empty pocketlife.apk, and the
		// progress button must read 100/100.
		assertTrue(AppHost.waitFor(20, () -> shadowOf(update).peekNextStartedActivity() != null));
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("pocketlife.apk", apk.getName());
		assertTrue(apk.length() > 0);
		assertTrue(((Button) update.findViewById(R.id.btn_downloading)).getText().toString().contains("100/100"));
	}

	@Test
	public void exitShutsTheAppDown()
	{
		MainMoreActivity more = Robolectric.buildActivity(MainMoreActivity.class).setup().get();
		more.findViewById(R.id.mainMoreExit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming exit calls System.exit. A SecurityManager whose checkExit throws turns that
		// call into an exception carrying the status, so the test JVM keeps running, while the
		// empty checkPermission allows everything else.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		// If no exit is attempted, nothing is thrown and the catch assertion never runs, but the
		// checks below still apply. The finally block restores the previous manager even when the
		// click fails.
		try
		{
			dialog.findViewById(R.id.reg_alert_btn_confirm).performClick();
		}
		catch (SecurityException e)
		{
			assertEquals("exit 0", e.getMessage());
		}
		finally
		{
			System.setSecurityManager(before);
		}
		assertFalse(AppApplication.getInstance().getMessageBinder().isConnected());
		// The next stopped service must have the same component as an intent built for
		// MessageService.
		assertEquals(new Intent(AppApplication.getInstance(), MessageService.class).getComponent(),
				shadowOf(AppApplication.getInstance()).getNextStoppedService().getComponent());
	}
}
