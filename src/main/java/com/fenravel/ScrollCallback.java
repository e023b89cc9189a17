/*
 * Scroll lifecycle events: start, the delta of each step, end, and a hook called after a fling.
 */
package com.fenravel;

public interface ScrollCallback {

  // 开始滚动
  public abstract void onScrollStart();

  // 单步滚动增量delta
  public abstract void onScrolled(int delta);

  // 滚动结束
  public abstract void onScrollEnd();

  // 启动惯性滚动
  public abstract void onFlingStart();

}
