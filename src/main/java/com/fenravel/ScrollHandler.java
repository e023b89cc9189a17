/*
 * Handler that runs one step of the scroll animation per message. It advances the scroller, sends
 * the change since the last step to the callback, and posts the same message again until the
 * scroller finishes.
 */
package com.fenravel;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
  final WheelScroller owner;

  ScrollHandler(WheelScroller wheelScroller) {
    super();
    this.owner = wheelScroller;
  }

  @Override
  public final void handleMessage(Message message) {
    // 滚动器计算滚动数值
    owner.scroller.computeScrollOffset();
    // 当前滚动位置
    int currentY = owner.scroller.getCurrY();
    int delta = owner.lastScrollY - currentY;
    owner.lastScrollY = currentY;
    // 移动距离
    if (delta != 0) {
      owner.callback.onScrolled(delta);
    }
    // 计算完成判断
    if (Math.abs(currentY - owner.scroller.getFinalY()) <= 0) {
      currentY = owner.scroller.getFinalY();
      // 滚动终止
      owner.scroller.forceFinished(true);
    }

    // 未完成滚动时继续滚动
    if (!owner.scroller.isFinished()) {
      // 需要连续发送的消息
      owner.handler.sendEmptyMessage(message.what);
      return;
    }
    // 滚动完成提示
    if (message.what == 0) {
      owner.finishScroll();
      return;
    }
    owner.endScroll();
  }
}
