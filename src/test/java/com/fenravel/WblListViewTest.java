/*
 * Robolectric tests for WblListView's pull-to-refresh. A downward drag from the top is dispatched
 * as touch events, and the refresh callback count shows whether a load started. A long pull
 * refreshes once, further pulls wait for onRefreshComplete, and a short pull does nothing.
 */
package com.fenravel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WblListViewTest {
	/**
	 * A one-element array, so the anonymous callback can increment it.
	 */
	private final int[] refreshes = new int[1];
	private WblListView list;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new WblListView(activity, null);
		list.setRefreshCallback(new ActionCallback() {
			public void onAction() {
				refreshes[0]++;
			}
		});
		list.bindAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Down at y 10, moves to half and then the full distance, and up, 50 ms apart. For example,
	 * pull(200) passes through 110 and ends at 210.
	 */
	private void pull(float distance) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 10 + distance / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 20, 10 + distance, 0));
	}

	@Test
	public void fullPullCallsRefreshOnceUntilComplete() {
		pull(200);
		assertEquals(1, refreshes[0]);
		// still refreshing: a second pull does not start another load
		pull(200);
		assertEquals(1, refreshes[0]);
		list.onRefreshComplete();
		pull(200);
		assertEquals(2, refreshes[0]);
	}

	@Test
	public void shortPullDoesNotRefresh() {
		// A 40 px pull is short enough that no refresh starts.
		pull(40);
		assertEquals(0, refreshes[0]);
	}

	@Test
	public void rowIdsStayTheAdapters() {
		// the pull header sits at position 0, the adapter's rows follow with their own ids
		assertEquals(4, list.getCount());
		// Row 1 is adapter row 0, and an ArrayAdapter's id is its position, 0.
		assertEquals(0, list.getItemIdAtPosition(1));
	}
}
