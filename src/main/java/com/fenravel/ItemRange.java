/*
 * Fixed range of item indices, set by a start index and a count. It has no setters, so its values
 * never change.
 */
package com.fenravel;

/**
 * 表示滚动选择器内视图的下标区间
 */
public final class ItemRange {
  // 起始点排序下标
  private int start;
  // item数量
  private int count;

  public ItemRange() {
    this(0, 0);
  }

  public ItemRange(int start, int count) {
    this.start = start;
    this.count = count;
  }

  public final int getStart() {
    return start;
  }

  /**
   * Both ends are inclusive: start 3 and count 2 contain 3 and 4. With count 0, getEnd is start
   * minus 1, so no index is contained.
   */
  public final boolean contains(int index) {
    return (index >= this.start) && (index <= getEnd());
  }

  // 获取尾端的item的下标
  public final int getEnd() {
    return this.start + this.count - 1;
  }

  public final int getCount() {
    return this.count;
  }
}
