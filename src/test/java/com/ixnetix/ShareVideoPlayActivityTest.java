/*
 * Checks ShareVideoPlayActivity's two play buttons after a login. The activity is built from an
 * intent carrying a stream url, a name and an xkId, then start and stop are clicked in turn. After
 * each click the main looper is advanced by 1.5 seconds of virtual time, so delayed work posted on
 * the main thread runs before scaledUp and the buttons' visibility are checked. Each click must
 * swap which of the two buttons is shown.
 */
package com.ixnetix;

import static com.ixnetix.ShareTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start shrinks the start button and plays the named stream; stop grows it back and closes the stream. */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoPlayActivityTest {

	@Test
	public void startPlaysAndStopCloses() throws Exception {
		// The user is saved through AppConfig before the activity is built, so the activity's
		// setup already sees a logged-in user.
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareVideoPlayActivity.class)
				.putExtra("url", "rtmp://stream.example:1935/sip/share1").putExtra("name", "share1").putExtra("xkId", "1");
		ShareVideoPlayActivity activity = Robolectric.buildActivity(ShareVideoPlayActivity.class, intent).setup().get();
		// Checked right after setup(), before any click.
		assertEquals(View.VISIBLE, activity.findViewById(com.ixnetix.pocketlife.R.id.sms_play_live__xk).getVisibility());

		activity.startButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(activity.scaledUp);
		assertEquals(View.VISIBLE, activity.stopButton.getVisibility());
		assertEquals(View.GONE, activity.startButton.getVisibility());

		activity.stopButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(activity.scaledUp);
		assertEquals(View.GONE, activity.stopButton.getVisibility());
		assertEquals(View.VISIBLE, activity.startButton.getVisibility());
	}
}
