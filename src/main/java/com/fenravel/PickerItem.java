/*
 * Mutable holder for one picker entry: a numeric id, display text and any data object.
 */
package com.fenravel;

/**
 * 滚动选择器的数据项
 */
public final class PickerItem {
  // 唯一标识
  public int id;
  // 显示文本
  public String text;
  // 数据信息
  public Object data;

  public PickerItem() {
    super();
  }

  public PickerItem(int id, String text, Object data) {
    super();
    this.id = id;
    this.text = text;
    this.data = data;
  }
}
