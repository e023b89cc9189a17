/*
 * A callback with no arguments and no result, run when an action happens.
 */
package com.fenravel;

/**
 * 通用事件回调
 */
public interface ActionCallback {
  void onAction();
}
