package com.fenravel;

/**
 * Callback that receives the current index after it changes.
 */
public interface IndexChangeListener {
  void onIndexChanged(int currentIndex);
}
