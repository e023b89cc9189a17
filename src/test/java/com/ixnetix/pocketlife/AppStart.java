package com.ixnetix.pocketlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): starts the servers, launches the app as Android does (the
 * Application from the manifest, then the launcher activity), follows the activities it starts
 * and, for each screen, prints its class and visible texts and saves a PNG under target/screens.
 * It clicks nothing. Run with: mvn test -Dtest=AppStart (-Dimsi=... the phone's IMSI, default the seeded
 * user 1001's; -Dlaunch=later for a launch after the guide was seen, which logs in and opens the main
 * screen; -Dguide=agree to tick the guide's agree box and press its start button).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		AppHost.setImsi(System.getProperty("imsi", "460000000001001"));
		AppHost.start();
		Context app = RuntimeEnvironment.getApplication();
		if ("later".equals(System.getProperty("launch")))
		{
			// A later launch: the guide was seen before.
			app.getSharedPreferences("loginFirset", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
		}
		Intent next = new Intent(app, AppLoadActivity.class);
		for (int screen = 1; next != null && screen <= 10; screen++)
		{
			Activity activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			next = null;
			boolean shown = false;
			if (activity instanceof com.ixnetix.GuideActivity && "agree".equals(System.getProperty("guide")))
			{
				// -Dguide=agree: the user ticks the agree box on the guide and presses start.
				show(screen, activity);
				shown = true;
				((android.widget.CheckBox) activity.findViewById(R.id.guideAgreeBox)).setChecked(true);
				activity.findViewById(R.id.launchButtonStartMainActivity).performClick();
			}
			for (int i = 0; i < 100 && next == null; i++)
			{
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				Thread.sleep(100);
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null && next.getComponent() == null)
				{
					next = null;
				}
			}
			if (!shown)
			{
				show(screen, activity);
			}
		}
	}

	private static void show(int screen, Activity activity) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			texts.append(" | dialog:");
			collect(dialog.getWindow().getDecorView(), texts);
		}
		if (ShadowToast.getTextOfLatestToast() != null)
		{
			texts.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());
		}
		System.out.println("SCREEN " + screen + " " + activity.getClass().getName() + ":" + texts);
		File dir = new File("target/screens");
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir,
				screen + "-" + activity.getClass().getSimpleName() + ".png")))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, StringBuilder texts)
	{
		if (!view.isShown())
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
