/*
 * Connects scroller events to the wheel's fields. It marks scrolling, applies each delta, limits
 * the offset, and resets the offset to zero and redraws when scrolling ends.
 */
package com.fenravel;

final class WheelScrollCallback implements ScrollCallback {
  final WheelView wheel;

  WheelScrollCallback(WheelView wheel) {
    this.wheel = wheel;
  }

  @Override
  public final void onScrollStart() {
    wheel.scrolling = true;
    wheel.onScrollBegin();
  }

  @Override
  public final void onScrolled(int delta) {
    wheel.doScroll(delta);
    // 滚动偏移限制在视图高度之内
    int height = wheel.getHeight();
    // The offset is clamped to plus or minus the view height, and the scroll is stopped there.
    // With a height of 200, an offset of 230 becomes 200.
    if (wheel.scrollOffset > height) {
      wheel.scrollOffset = height;
      wheel.scroller.stopScroll();
    } else if (wheel.scrollOffset < -height) {
      wheel.scrollOffset = -height;
      wheel.scroller.stopScroll();
    }
  }

  @Override
  public final void onScrollEnd() {
    if (wheel.scrolling) {
      wheel.onScrollFinish();
      wheel.scrolling = false;
    }
    wheel.scrollOffset = 0;
    wheel.invalidate();
  }

  @Override
  public final void onFlingStart() {
    // After a fling or drag, a leftover offset of 2 or more pixels in either direction starts a
    // 400 ms scroll by that same offset.
    if (Math.abs(wheel.scrollOffset) > 1) {
      wheel.scroller.startScroll(wheel.scrollOffset);
    }
  }
}
