/*
 * Adapts the activity's musicList, a list of string maps, into rows showing each entry's title,
 * singer and time keys. It ticks the box only on the row whose position equals the activity's
 * selectedIndex. Count and items are read live from the list, so callers must call
 * notifyDataSetChanged after changing either the list or the selection.
 */
package com.ixnetix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

import java.util.Map;

final class MusicListAdapter extends BaseAdapter
{
  final TribeMusicListLocalActivity activity;

  MusicListAdapter(TribeMusicListLocalActivity activity)
  {
    this.activity = activity;
  }

  private Map<String, String> getEntry(int position)
  {
    // Unchecked cast: each entry is taken to be a map from string keys to string values.
    return (Map)this.activity.musicList.get(position);
  }

  @Override
  public final int getCount()
  {
    return this.activity.musicList.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return getEntry(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The position doubles as the row id, which the click listener uses to index musicList.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A fresh row is inflated on every call, and convertView is never reused.
    View view = this.activity.getLayoutInflater().inflate(R.layout.tribe_music_list_local_item, null);
    TextView titleText = (TextView)view.findViewById(R.id.tribe_music_list_local_item_musicName);
    TextView singerText = (TextView)view.findViewById(R.id.tribe_music_list_local_item_singer);
    TextView timeText = (TextView)view.findViewById(R.id.tribe_music_list_local_item_time);
    CheckBox checkBox = (CheckBox)view.findViewById(R.id.tribe_music_list_local_item_check);
    titleText.setText((CharSequence)getEntry(position).get("title"));
    singerText.setText((CharSequence)getEntry(position).get("singer"));
    timeText.setText((CharSequence)getEntry(position).get("time"));
    checkBox.setChecked(position == this.activity.selectedIndex);
    return view;
  }
}
