/*
 * Turns the dialog's list of string maps into list rows. It reads the dialog's items field on
 * every call, so rows show whatever setItems last stored. Each row shows the map's "title" text
 * and, when one is given, an icon.
 */
package com.fenravel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

import java.util.Map;

/**
 * 背景音乐列表适配器
 */
final class BackgroundMusicAdapter extends BaseAdapter {
  final BackgroundMusicDialog dialog;

  BackgroundMusicAdapter(BackgroundMusicDialog dialog) {
    super();
    this.dialog = dialog;
  }

  private Map<String, String> getItemData(int position) {
    return dialog.items.get(position);
  }

  @Override
  public final int getCount() {
    // A null item list counts as empty, so the list view can be attached before setItems is ever
    // called.
    return dialog.items == null ? 0 : dialog.items.size();
  }

  @Override
  public final Object getItem(int position) {
    return getItemData(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View itemView, ViewGroup container) {
    // A new row view is inflated on each call, and the passed-in itemView is ignored.
    View view = dialog.getLayoutInflater().inflate(R.layout.tribe_background_music_dialog_item, null);
    ImageView iconView = (ImageView) view.findViewById(R.id.icon);
    TextView textView = (TextView) view.findViewById(R.id.textView2);
    String title = getItemData(position).get("title");
    textView.setText(title);
    String icon = getItemData(position).get("icon");
    // The "icon" value is a drawable resource id written as decimal text. A missing or empty
    // value, or the literal text "null", hides the icon but keeps its space, because INVISIBLE is
    // used rather than GONE. A non-numeric value makes parseInt throw NumberFormatException.
    if (icon != null && !"".equals(icon) && !"null".equals(icon)) {
      iconView.setVisibility(View.VISIBLE);
      iconView.setImageResource(Integer.parseInt(icon));
    } else {
      iconView.setVisibility(View.INVISIBLE);
    }

    return view;
  }

}
