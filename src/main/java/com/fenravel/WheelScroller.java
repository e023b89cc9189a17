/*
 * Turns touch events into scroll callbacks for a wheel. A drag is reported directly from
 * onTouchEvent. A fling or a scroll started in code runs on a Scroller, and handler messages 0
 * (scroll) and 1 (finish) step it forward. When a drag or scroll ends, finishScroll calls
 * onFlingStart and then posts message 1. When that finishes, endScroll reports onScrollEnd once.
 */
package com.fenravel;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 滚动选择器的滚动轴
 */
public final class WheelScroller {
  // 滚动消息类型
  private final int MSG_SCROLL = 0;
  private final int MSG_FINISH = 1;
  private Context context;
  // 滚动回调
  ScrollCallback callback;
  // 手势检测器
  private GestureDetector gestureDetector;
  // 滚动器
  Scroller scroller;
  // 最后一次滚动y坐标
  int lastScrollY;
  // 最后一次触摸事件的y坐标
  private float lastTouchY;
  // 是否正在滚动
  private boolean scrolling;
  // 用来处理滚动，执行完成操作的消息处理器。
  Handler handler = new ScrollHandler(this);
  // 手势监听器
  private GestureDetector.SimpleOnGestureListener gestureListener = new ScrollGestureListener(this);

  public WheelScroller(Context context, ScrollCallback callback) {
    this.gestureDetector = new GestureDetector(context, gestureListener);
    gestureDetector.setIsLongpressEnabled(false);
    this.scroller = new Scroller(context);
    this.callback = callback;
    this.context = context;
  }

  /**
   * Removes pending messages of both kinds first, so only one step loop runs at a time.
   */
  final void sendMessage(int messgeSemaphore) {
    removeMessages();
    this.handler.sendEmptyMessage(messgeSemaphore);
  }

  private void removeMessages() {
    this.handler.removeMessages(0);
    this.handler.removeMessages(1);
  }

  /**
   * If onFlingStart starts a settling scroll, that scroll posts message 0. The sendMessage here
   * then removes it and posts 1, so message 1 drives the settling scroll and ends the scroll when
   * it completes.
   */
  final void finishScroll() {
    callback.onFlingStart();
    sendMessage(MSG_FINISH);
  }

  /**
   * The scrolling flag makes onScrollStart fire only once per gesture. endScroll clears the flag.
   */
  private void beginScroll() {
    if (!scrolling) {
      scrolling = true;
      callback.onScrollStart();
    }
  }

  // 停止滚动
  public final void stopScroll() {
    scroller.forceFinished(true);
  }

  public final void startScroll(int delta) {
    scroller.forceFinished(true);
    lastScrollY = 0;
    // Scrolls by delta over 400 ms from zero. Resetting lastScrollY to zero makes the first step's
    // delta relative to that start.
    scroller.startScroll(0, 0, 0, delta, 400);
    sendMessage(MSG_SCROLL);
    beginScroll();
  }

  public final boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      lastTouchY = event.getY();
      // A touch down stops any running animation and its pending steps, so the finger takes over.
      scroller.forceFinished(true);
      removeMessages();
      break;

    case MotionEvent.ACTION_MOVE:
      // 按手指移动的距离滚动
      int distance = (int) (event.getY() - lastTouchY);
      if (distance != 0) {
        beginScroll();
        callback.onScrolled(distance);
        lastTouchY = event.getY();
      }
      break;
    }

    // If the detector does not consume the release, finishScroll runs at once. After a fling, the
    // fling's message 0 loop calls finishScroll when it completes.
    if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
      finishScroll();
    }
    // Always returns true, so the view keeps getting the rest of the gesture.
    return true;
  }

  final void endScroll() {
    if (scrolling) {
      callback.onScrollEnd();
      scrolling = false;
    }
  }
}
