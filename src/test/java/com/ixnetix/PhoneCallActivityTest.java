/*
 * Free-call tests built on PhoneCallTestBase, which connects the app as ME, provides the peer
 * PEER, records the tones started and reads the last call-log row. The app and the peer exchange
 * packet extensions named RQ, AN, RF and HU, and each reply carries the sessionId of the RQ. Each
 * test drives one path: an outgoing call answered, an incoming call answered on the slider, a busy
 * peer, no answer, a number with no presence, a keypad call and a request refused during a phone
 * call. The outcome is checked in the log row's number, type and duration.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.R;

import java.time.Duration;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Free audio calls between the app's user and a peer on the app's XMPP server
 * (prosody) and the RTMP relay, from the call screen to the call log.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallActivityTest extends PhoneCallTestBase {
	/**
	 * Type 1 is the extra the keypad also sends for an outgoing call; an incoming ring carries 2.
	 */
	private PhoneCallActivity dial(String number) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneCallActivity.class)
				.putExtra("type", 1).putExtra("number", number);
		return Robolectric.buildActivity(PhoneCallActivity.class, intent).setup().get();
	}

	@Test
	public void outgoingCallConnectsCarriesMyVoiceAndEndsWhenThePeerHangsUp() throws Exception {
		befriend();
		final PhoneCallActivity call = dial(PEER);
		// peer.next waits for the app's RQ. Its sessionId is reused in every reply, and
		// PhonePeer.play opens the stream named in mSound so that audioFrames can count the frames
		// the app sends.
		DefaultPacketExtension rq = peer.next("RQ");
		assertEquals("A", rq.getValue("msType"));
		String session = rq.getValue("sessionId");
		int mine = PhonePeer.play(rq.getValue("mSound"));
		// The timestamp suffix gives each run its own stream name on the relay.
		String peerUrl = "rtmp://media.example:1935/sip/P9002" + System.currentTimeMillis();
		peer.publish(peerUrl);
		// The start time is taken just before AN is sent, so it is no later than the real connect
		// time and the upper bound in assertSeconds stays valid.
		long connectedAt = System.currentTimeMillis();
		peer.send(ME, "AN", "A", peerUrl, session);

		PhoneTestSupport.waitFor(() -> call.isConnected);
		PhoneTestSupport.waitFor(() -> PhonePeer.audioFrames(mine) > 0);
		// talk idles the looper on the wall clock, which the call timer uses. After 3 s the timer
		// text must still start with 0 hours and 0 minutes.
		talk(3000);
		assertTrue(call.timerView.getText().toString().startsWith("通话0时0分"));

		peer.send(ME, "HU", "A", null, session);
		PhoneTestSupport.waitFor(() -> call.isFinishing());
		String[] row = lastCall();
		assertEquals(PEER, row[0]);
		// "2" is Android's outgoing call-log type. The duration must be at least 3 and no more
		// than the whole seconds since connectedAt: if the row is read 3.8 s after connectedAt,
		// only 3 passes.
		assertEquals("2", row[1]);
		assertSeconds(3, connectedAt, row[2]);
	}

	@Test
	public void incomingCallIsAnsweredOnTheSliderAndHungUpHere() throws Exception {
		String session = "S" + System.nanoTime();
		String peerUrl = "rtmp://media.example:1935/sip/P9002" + System.currentTimeMillis();
		peer.publish(peerUrl);
		peer.send(ME, "RQ", "A", peerUrl, session);
		// The incoming RQ makes the app start the call screen with type 2.
		Intent ring = ringing();
		assertEquals(PhoneCallActivity.class.getName(), ring.getComponent().getClassName());
		assertEquals(2, ring.getIntExtra("type", 0));
		// visible() attaches the window, so the slider has the width and height that slide uses to
		// compute its touch points.
		final PhoneCallActivity call = Robolectric.buildActivity(PhoneCallActivity.class, ring).setup().visible()
				.get();

		long connectedAt = System.currentTimeMillis();
		// Answering drags the left handle from x=5 to 90% of the width.
		slide(call.findViewById(R.id.incomingCallWidget), true);

		DefaultPacketExtension an = peer.next("AN");
		assertEquals(session, an.getValue("sessionId"));
		int mine = PhonePeer.play(an.getValue("mSound"));
		PhoneTestSupport.waitFor(() -> PhonePeer.audioFrames(mine) > 0);
		assertTrue(call.isConnected);
		talk(2000);

		call.findViewById(R.id.overphone).performClick();
		// Pressing the hang-up button sends HU with the same session and finishes the screen at
		// once, with no wait.
		assertEquals(session, peer.next("HU").getValue("sessionId"));
		assertTrue(call.isFinishing());
		String[] row = lastCall();
		assertEquals(PEER, row[0]);
		// "1" is Android's incoming call-log type.
		assertEquals("1", row[1]);
		assertSeconds(2, connectedAt, row[2]);
	}

	@Test
	public void busyPeerGetsTheBusyToneThenTheHangupToneAndAZeroRecord() throws Exception {
		befriend();
		PhoneCallActivity call = dial(PEER);
		String session = peer.next("RQ").getValue("sessionId");
		// runTones(0) records the dialling tone that dial started, without advancing time. After
		// RF, once the busy tone has started, one second of looper time lets the next tone start
		// and runTones(0) records it. The expected order is dialling, busy, hang-up, and the log
		// keeps 0 seconds.
		runTones(0);
		peer.send(ME, "RF", "A", null, session);
		waitForTone(R.raw.busy_tone);
		runTones(1000);
		runTones(0);
		assertEquals(R.raw.dialling_tone, (int) played.get(0));
		assertEquals(R.raw.busy_tone, (int) played.get(1));
		assertEquals(R.raw.hangup_tone, (int) played.get(2));
		assertTrue(call.isFinishing());
		String[] row = lastCall();
		assertEquals("2", row[1]);
		assertEquals("0", row[2]);
	}

	@Test
	public void aFriendWhoNeverAnswersIsHungUpAfterThirtySeconds() throws Exception {
		befriend();
		final PhoneCallActivity call = dial(PEER);
		String session = peer.next("RQ").getValue("sessionId");
		// Ten seconds of the looping dialling tone pass at once, well within the thirty the screen waits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(call.isFinishing());
		// The screen must finish within 45 s and send HU with the RQ's session, and the log row
		// records 0 seconds.
		assertTrue(AppHost.waitFor(45, () -> call.isFinishing()));
		assertEquals(session, peer.next("HU").getValue("sessionId"));
		assertEquals("0", lastCall()[2]);
	}

	@Test
	public void aNumberWithoutPresenceIsNotReached() throws Exception {
		// With no befriend, this number has no presence, so the first tone is not-reached, then
		// hang-up after a second.
		PhoneCallActivity call = dial("13800009999");
		runTones(1000);
		runTones(0);
		assertEquals(R.raw.notarrieved_tone, (int) played.get(0));
		assertEquals(R.raw.hangup_tone, (int) played.get(1));
		assertTrue(call.isFinishing());
		assertEquals("0", lastCall()[2]);
	}

	@Test
	public void theKeypadCallsAnOnlineFriendInTheApp() throws Exception {
		befriend();
		PhoneKeyboardActivity pad = Robolectric.buildActivity(PhoneKeyboardActivity.class).setup().get();
		// Each keypad key is found by a view tag equal to its digit, so '9' looks up the tag "9".
		for (char digit : PEER.toCharArray()) {
			pad.getWindow().getDecorView().findViewWithTag(String.valueOf(digit)).performClick();
		}
		pad.findViewById(R.id.jstx_keyboard_call).performClick();
		Intent call = shadowOf(pad).getNextStartedActivity();
		assertEquals(PhoneCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(1, call.getIntExtra("type", 0));
		assertEquals(PEER, call.getStringExtra("number"));
	}

	@Test
	public void aCallRequestDuringAPhoneCallIsRefused() throws Exception {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// With the shadow telephony off hook, an incoming RQ must get RF with msType A and the
		// same session, and the app must start no activity.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		String session = "S" + System.nanoTime();
		peer.send(ME, "RQ", "A", "rtmp://media.example:1935/sip/P9002" + System.currentTimeMillis(), session);
		DefaultPacketExtension rf = peer.next("RF");
		assertEquals("A", rf.getValue("msType"));
		assertEquals(session, rf.getValue("sessionId"));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
