/*
 * Stores item views removed from a wheel in two queues for reuse. Each queue is created only when
 * first needed. The top queue holds views of real items, and also views at out-of-bounds positions
 * when the wheel is cyclic. The bottom queue holds out-of-bounds views when the wheel is not
 * cyclic. getTopView and getBottomView take views back out in the order they were added.
 */
package com.fenravel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚动选择器的视图回收器
 */
public final class WheelRecycler {
  // 选择器视图缓存
  private List<View> topViews;
  private List<View> bottomViews;
  private WheelView wheel;

  public WheelRecycler(WheelView wheel) {
    this.wheel = wheel;
  }

  /**
   * Returns null when the queue is empty or has not been created yet.
   */
  private static View pollView(List<View> views) {
    View view = null;
    if (views != null && views.size() > 0) {
      view = views.get(0);
      views.remove(0);
    }
    return view;
  }

  private static List<View> addView(View view, List<View> views) {
    if (views == null) {
      views = new LinkedList<View>();
    }
    views.add(view);
    return views;
  }

  /**
   * 回收容器中位于指定范围之外的item视图
   * 
   * @return 回收之后容器中头一个item的下标
   */
  public final int recycle(LinearLayout container, int index, ItemRange itemRange) {
    // index is the item index of the container's first child. The method returns the new first
    // index after the removals.
    int firstIndex = index;
    for (int childIndex = 0; childIndex < container.getChildCount();) {
      // index follows the item index of the child at childIndex. Removing a child moves the next
      // child into the same slot, so childIndex only advances for kept views. Example: range 2..3,
      // starting at index 0 with four children, removes the children for 0 and 1, keeps 2 and 3,
      // and returns 2.
      if (!itemRange.contains(index)) {
        // 如果item不在即将显示的范围中，回收此item
        View view = container.getChildAt(childIndex);
        int itemCount = wheel.getAdapter().getItemsCount();
        if (index < 0 || index >= itemCount) {
          if (wheel.isCyclic()) {
            topViews = addView(view, topViews);
          } else {
            bottomViews = addView(view, bottomViews);
          }
        } else {
          topViews = addView(view, topViews);
        }
        container.removeViewAt(childIndex);
        // Only removals at the front move the first index. Removals after a kept view just trim
        // the tail.
        if (childIndex == 0) {
          firstIndex++;
        }
      } else {
        // 范围内的item保留
        childIndex++;
      }
      index++;
    }
    return firstIndex;
  }

  /**
   * 取出一个缓存的item视图
   */
  public final View getTopView() {
    return pollView(topViews);
  }

  /**
   * 取出一个缓存的范围外视图
   */
  public final View getBottomView() {
    return pollView(bottomViews);
  }

  public final void clearViews() {
    if (topViews != null) {
      topViews.clear();
    }
    if (bottomViews != null) {
      bottomViews.clear();
    }
  }

}
