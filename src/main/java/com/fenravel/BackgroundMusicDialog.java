/*
 * Dialog that shows a list of background music entries and closes when touched outside. Callers
 * store items and listeners in package fields. The adapter and the two row listeners read these
 * fields back from the dialog when rows are drawn or touched. Because of this, the listeners can
 * be replaced at any time. setItems does not notify the adapter.
 */
package com.fenravel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixnetix.pocketlife.R;

import java.util.List;
import java.util.Map;

/**
 * 播放背景音乐的菜单对话框
 */
public final class BackgroundMusicDialog extends Dialog {
  // 背景音乐列表适配器
  private BaseAdapter adapter = new BackgroundMusicAdapter(this);
  BackgroundMusicActionListener itemClickListener;
  BackgroundMusicActionListener itemLongClickListener;
  /**
   * Each map is one row: "title" text plus an optional "icon" resource id stored as text.
   */
  List<Map<String, String>> items;

  public final void setItemClickListener(BackgroundMusicActionListener listener) {
    this.itemClickListener = listener;
  }

  public final void setItems(List<Map<String, String>> items) {
    this.items = items;
  }

  public final void setItemLongClickListener(BackgroundMusicActionListener listener) {
    this.itemLongClickListener = listener;
  }

  public BackgroundMusicDialog(Context context) {
    super(context, R.style.PhoneCallDialog);
  }

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The list view is found and wired here, so it exists only after the dialog is first created.
    this.setContentView(R.layout.tribe_background_music_dialog);
    this.setCanceledOnTouchOutside(true);
    ListView lv = (ListView) findViewById(R.id.tribe_background_music_listview);
    lv.setOnItemClickListener(new BackgroundMusicClickListener(this));
    lv.setOnItemLongClickListener(new BackgroundMusicLongClickListener(this));
    lv.setAdapter(adapter);
  }
}
