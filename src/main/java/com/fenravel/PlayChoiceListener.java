/*
 * Receives the dialog and the chosen option, which is 0 or 1.
 */
package com.fenravel;

/**
 * 播放方式选择监听器
 */
public interface PlayChoiceListener {
  void onChoice(PlayChoiceDialog dialog, int selected);
}
