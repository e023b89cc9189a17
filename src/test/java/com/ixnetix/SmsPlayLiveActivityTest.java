/*
 * Plays a received video in SMSPlayLiveActivity under Robolectric. A 64-byte file in the cache dir
 * is registered with ShadowMediaPlayer as a 65-second clip, the activity is opened with its path,
 * and the test fires the surface callbacks itself. It then checks the duration text and seek bar,
 * and taps the two buttons to pause, resume and stop.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.View;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A received video plays with its frame's cover, opened as the chat's video row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsPlayLiveActivityTest {

	@Test
	public void videoStartsWhenItsSurfaceIsReadyAndPausesOnTap() throws Exception {
		standin.Backend.ensureRunning();
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "M_Vclip.3gp");
		FileOutputStream out = new FileOutputStream(video);
		out.write(new byte[64]);
		out.close();
		// ShadowMediaPlayer takes the duration from this MediaInfo, not from the file bytes: 65000
		// ms, with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(65000, 0));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SMSPlayLiveActivity.class)
				.putExtra("vFile", video.getAbsolutePath()).putExtra("xkId", "1");
		final SMSPlayLiveActivity play = Robolectric.buildActivity(SMSPlayLiveActivity.class, open).setup().get();

		// Android reports the video surface ready.
		SurfaceHolder holder = play.videoView.getHolder();
		// Robolectric creates no real surface, so each callback registered on the fake holder is
		// called by hand.
		for (SurfaceHolder.Callback callback : shadowOf(play.videoView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Playback starts off the test thread, so this polls until the player plays and the view
		// is shown.
		TribeSessionSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return play.player.isPlaying() && play.findViewById(R.id.sms_play_live__xk).getVisibility() == View.VISIBLE;
			}
		});
		// 65000 ms is 1 min 5 s, which shows as 01:05. The seek bar's max stays in milliseconds.
		assertEquals("01:05", play.totalText.getText().toString());
		assertEquals(65000, play.seekBar.getMax());

		play.findViewById(R.id.button1).performClick();
		assertFalse(play.player.isPlaying());
		assertFalse(play.ready);
		play.findViewById(R.id.button1).performClick();
		assertTrue(play.player.isPlaying());
		play.findViewById(R.id.button2).performClick();
		assertFalse(play.player.isPlaying());
		assertEquals(0, play.position);
	}
}
