/*
 * Callback that receives the music menu dialog and the list position the user acted on.
 */
package com.fenravel;

/**
 * 播放背景音乐的菜单监听器。
 */
public interface BackgroundMusicActionListener {
  void onItemAction(BackgroundMusicDialog dialog, int position);
}
