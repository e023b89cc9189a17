/*
 * Robolectric tests for the SlidingTab in the phonecall layout. Each test feeds the tab a gesture
 * of down, two moves and up, and records the index sent to the InCallTouchUi trigger listener. A
 * full drag of the left handle yields 1, a full drag of the right handle yields 2, and short drags
 * or drags starting away from a handle yield nothing.
 */
package com.fenravel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixnetix.pocketlife.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabTest {
	/**
	 * Indexes reported to the listener, in order. Their toString, such as "[1]", is what the tests
	 * compare.
	 */
	private final List<Integer> triggers = new ArrayList<Integer>();
	private SlidingTab tab;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the incoming-call screen's layout, as PhoneCallActivity shows it
		activity.setContentView(R.layout.phonecall);
		InCallTouchUi ui = (InCallTouchUi) activity.findViewById(R.id.inCallTouchUi);
		ui.setTriggerListener(new IndexCallback() {
			public void onPageSelected(int index) {
				triggers.add(index);
			}
		});
		// Drains pending main-thread work before the widget and its sizes are read.
		shadowOf(Looper.getMainLooper()).idle();
		tab = (SlidingTab) ui.findViewById(R.id.incomingCallWidget);
	}

	/**
	 * Sends one gesture along the tab's vertical middle: down at fromX, a move to the halfway
	 * point, a move to toX, and up there, 50 ms apart. For example, drag(10, 90) passes through
	 * 50.
	 */
	private void drag(float fromX, float toX) {
		float y = tab.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void draggingLeftHandleAcrossAnswersWithOne() {
		float iconCenter = tab.firstTab.iconView.getWidth() / 2f;
		drag(iconCenter, tab.getWidth() * 0.9f);
		assertEquals("[1]", triggers.toString());
	}

	@Test
	public void draggingRightHandleAcrossDeclinesWithTwo() {
		// Starts on the centre of the right-hand icon, measured back from the tab's right edge.
		float iconCenter = tab.getWidth() - tab.secondTab.iconView.getWidth() / 2f;
		drag(iconCenter, tab.getWidth() * 0.1f);
		assertEquals("[2]", triggers.toString());
	}

	@Test
	public void shortDragOrTouchOutsideHandlesTriggersNothing() {
		float iconCenter = tab.firstTab.iconView.getWidth() / 2f;
		// Releases the left handle at mid-width, then drags from mid-width, where neither handle
		// sits.
		drag(iconCenter, tab.getWidth() * 0.5f);
		drag(tab.getWidth() * 0.5f, tab.getWidth() * 0.95f);
		assertEquals("[]", triggers.toString());
	}
}
