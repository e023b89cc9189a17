/*
 * Gesture listener for the wheel scroller. A fling starts a vertical fling on the scroller from
 * position zero and starts the message loop that passes deltas to the callback.
 */
package com.fenravel;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

  final WheelScroller owner;

  ScrollGestureListener(WheelScroller owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // 只考虑垂直方向上的力道
    owner.lastScrollY = 0;
    // The velocity is negated because ScrollHandler computes delta as last minus current. This
    // makes the delta's sign match the direction the finger moves during a drag.
    owner.scroller.fling(0, owner.lastScrollY, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE + 1, Integer.MAX_VALUE);
    owner.sendMessage(0);
    return true;
  }

  @Override
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY) {
    // Drag movement is handled in WheelScroller.onTouchEvent. Returning true here only reports the
    // event as used.
    return true;
  }
}
