/*
 * Forwards a tap on a list row to the dialog's item click listener, with the dialog and the row
 * position. A tap does nothing while no listener is set.
 */
package com.fenravel;

import android.view.View;
import android.widget.AdapterView;

/**
 * 播放背景音乐菜单条目短点击监听器。
 */
final class BackgroundMusicClickListener implements AdapterView.OnItemClickListener {
  final BackgroundMusicDialog dialog;

  BackgroundMusicClickListener(BackgroundMusicDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
    if (dialog.itemClickListener != null) {
      dialog.itemClickListener.onItemAction(dialog, position);
    }
  }

}
