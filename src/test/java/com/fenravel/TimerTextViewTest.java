/*
 * Robolectric tests for TimerTextView. A running clock reports each whole elapsed second to
 * TimeListener on the main thread and freezes on stop. A one-shot TickListener fires once, is
 * replaced by a later one, and is cancelled by stop. Real time passes through Thread.sleep, and
 * the main looper is then idled to deliver posted callbacks.
 */
package com.fenravel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimerTextViewTest {

	/**
	 * Sleeps in real time, then runs whatever was posted to the main looper in the meantime.
	 */
	private static void waitAndIdle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void clockReportsEachElapsedSecondOnTheMainThread() throws Exception {
		final List<Long> seconds = new ArrayList<Long>();
		final List<Thread> threads = new ArrayList<Thread>();
		TimerTextView view = new TimerTextView(RuntimeEnvironment.getApplication());
		view.startTimer(new TimeListener() {
			public void onTimeUpdated(int hours, int minutes, int secs) {
			}

			public void onElapsedUpdated(long elapsed) {
				seconds.add(elapsed);
				threads.add(Thread.currentThread());
			}
		});
		// 2.3 s of running gives seconds 1 and 2 but not 3. Stopping and then waiting another 1.2
		// s must add nothing and leave the elapsed time unchanged.
		waitAndIdle(2300);
		view.stop();
		long frozen = view.getElapsedMillis();
		waitAndIdle(1200);

		assertEquals("[1, 2]", seconds.toString());
		assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
		assertEquals(frozen, view.getElapsedMillis());
		assertEquals(2, view.getElapsedSeconds());
		view.release();
	}

	@Test
	public void oneShotFiresOnceAndStopCancelsIt() throws Exception {
		final int[] ticks = new int[2];
		TimerTextView view = new TimerTextView(RuntimeEnvironment.getApplication());
		view.setTimeout(new TickListener() {
			public void onTick() {
				ticks[0]++;
			}
		}, 100);
		view.startTimeout(new TickListener() {
			public void onTick() {
				ticks[1]++;
			}
		}, 150);
		waitAndIdle(500);
		// the second one-shot replaced the first
		assertEquals(0, ticks[0]);
		assertEquals(1, ticks[1]);

		view.schedule(new TickListener() {
			public void onTick() {
				ticks[1]++;
			}
		}, 200);
		// stop comes right after schedule, so the 200 ms tick never runs and the count stays at 1.
		view.stop();
		waitAndIdle(400);
		assertEquals(1, ticks[1]);
		view.release();
	}
}
