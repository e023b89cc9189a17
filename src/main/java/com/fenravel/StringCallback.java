package com.fenravel;

/**
 * Callback that delivers one string result.
 */
public interface StringCallback {
  void onResult(String result);
}
