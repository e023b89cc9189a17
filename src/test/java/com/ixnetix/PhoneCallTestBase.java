package com.ixnetix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;

import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.service.MessageServiceBinder;
import com.ixnetix.pocketlife.service.PlayMP3Server;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * What the call tests share: the app logged into prosody, a peer, the tones run as Android
 * would, the call log. Free audio calls between the app's user and a peer on the app's XMPP server
 * (prosody) and the RTMP relay, from the call screen to the call log.
 */
public abstract class PhoneCallTestBase {
	static final String ME = "13900009001", PEER = "13900009002";

	MessageServiceBinder binder;
	PhonePeer peer;
	final List<Integer> played = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		standin.Backend.ensureRunning();
		AppHost.microphone();
		AppHost.mediaDecoder();
		PhoneProviders.installCallLog();
		binder = PhoneTestSupport.connectApp("9001", ME, "pw9001", "阿明");
		peer = new PhonePeer(PEER, "pw9002");
	}

	@After
	public void tearDown() {
		if (peer != null) {
			peer.close();
		}
		if (binder != null) {
			binder.disconnect();
		}
		ShadowAudioRecord.clearSource();
	}

	/** The app asks the peer for friendship (as the directory's add button does); the peer accepts. */
	void befriend() throws Exception {
		binder.addFriend(PEER, "小红");
		PhoneTestSupport.waitFor(() -> Integer.valueOf(1).equals(binder.getPresenceStates().get(PEER)));
	}

	/** Notes each tone the app started (the host runs PlayMP3Server for it) and advances time. */
	void runTones(long millis) {
		Intent start;
		while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (PlayMP3Server.class.getName().equals(start.getComponent().getClassName())
					&& start.getBooleanExtra("isStart", true)) {
				played.add(start.getIntExtra("mp3resId", 0));
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String[] lastCall() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { "number", "type", "duration" }, null, null, "_id DESC");
		assertTrue(c.moveToFirst());
		String[] row = { c.getString(0), c.getString(1), c.getString(2) };
		c.close();
		return row;
	}

	/** The call goes on for about this long (the call timer runs on the wall clock). */
	static void talk(long millis) throws InterruptedException {
		long end = System.nanoTime() + millis * 1000000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** The recorded duration is in whole seconds, at least the talk time and at most the time since connecting. */
	static void assertSeconds(int talked, long connectedAt, String recorded) {
		int seconds = Integer.parseInt(recorded);
		assertTrue(recorded, seconds >= talked && seconds <= (System.currentTimeMillis() - connectedAt) / 1000);
	}

	/** Drags the incoming-call slider: the left handle across answers, the right one declines. */
	static void slide(View slider, boolean answer) {
		float y = slider.getHeight() / 2f, w = slider.getWidth();
		float from = answer ? 5 : w - 5, to = answer ? w * 0.9f : w * 0.1f;
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, y, 0));
	}

	/** The call screen the app started for an incoming call. */
	static Intent ringing() throws Exception {
		final Intent[] ring = new Intent[1];
		PhoneTestSupport.waitFor(() -> (ring[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return ring[0];
	}

	private boolean runTonesAndCheck(int tone) {
		runTones(0);
		return played.contains(tone);
	}

	/** Runs the tones until this one has been started. */
	void waitForTone(int tone) throws Exception {
		PhoneTestSupport.waitFor(() -> runTonesAndCheck(tone));
	}
}
