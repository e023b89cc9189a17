/*
 * Forwards a long press on a row to the dialog's long click listener, if one is set.
 */
package com.fenravel;

import android.view.View;
import android.widget.AdapterView;

/**
 * 播放背景音乐菜单条目长点击监听器。
 */
final class BackgroundMusicLongClickListener implements AdapterView.OnItemLongClickListener {
  final BackgroundMusicDialog dialog;

  BackgroundMusicLongClickListener(BackgroundMusicDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    if (dialog.itemLongClickListener != null) {
      dialog.itemLongClickListener.onItemAction(dialog, position);
    }
    // Returning true marks the long press as consumed, even when no listener is set, so the short
    // click does not also fire.
    return true;
  }
}
