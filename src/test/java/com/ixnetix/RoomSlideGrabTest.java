package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnetix.pocketlife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The slide-to-grab screen. Nothing in the app opens it, so the test opens it as an
 * activity: dragging the slider to the right end grabs the mic, only moves that stay level count,
 * and letting go springs it back; the exit button hides the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSlideGrabTest {

	static MotionEvent event(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void dragToTheEndGrabsTheMic() {
		TribeContentLiveHuaKuaiActivity activity = Robolectric.buildActivity(TribeContentLiveHuaKuaiActivity.class)
				.setup().get();
		int end = activity.screenWidth - activity.exitButton.getWidth() - activity.slidableButton.getWidth() - 60;
		assertTrue(end > 0);
		activity.slidableButton.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 30));
		activity.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 30));
		// A move 40 px off the first touch's height does nothing.
		activity.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 70));
		assertEquals(0, ((RelativeLayout.LayoutParams) activity.slidableButton.getLayoutParams()).leftMargin);
		assertNull(ShadowToast.getTextOfLatestToast());
		// Half way: the slider follows the finger, no grab yet.
		activity.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100 + activity.exitButton.getWidth(), 35));
		assertEquals(100, ((RelativeLayout.LayoutParams) activity.slidableButton.getLayoutParams()).leftMargin);
		assertNull(ShadowToast.getTextOfLatestToast());
		// Past the end: clamped to the end, and the mic is grabbed.
		activity.onTouchEvent(event(MotionEvent.ACTION_MOVE, activity.screenWidth, 25));
		assertEquals(end, ((RelativeLayout.LayoutParams) activity.slidableButton.getLayoutParams()).leftMargin);
		assertEquals("抢麦成功！！！", ShadowToast.getTextOfLatestToast());
		// Letting go releases the slider; its slide back (SlideAnimationListener) pins it to the left.
		activity.onTouchEvent(event(MotionEvent.ACTION_UP, activity.screenWidth, 25));
		assertFalse(activity.slidableButton.isPressedDown());
		new SlideAnimationListener(activity).onAnimationEnd(activity.slidableButton.getAnimation());
		assertEquals(0, ((RelativeLayout.LayoutParams) activity.slidableButton.getLayoutParams()).leftMargin);

		activity.findViewById(R.id.tribe_content_huakuai_exit).performClick();
		assertEquals(View.GONE, activity.contentLayout.getVisibility());
	}
}
