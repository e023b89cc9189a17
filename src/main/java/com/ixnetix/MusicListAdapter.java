package com.ixnetix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

import java.util.Map;

/**
 * Lists the activity's musicList. Each entry is a map with "title", "singer" and "time" keys, and
 * the row at selectedIndex is shown checked.
 */
final class MusicListAdapter extends BaseAdapter
{
  final TribeMusicListLocalActivity activity;

  MusicListAdapter(TribeMusicListLocalActivity paramTribeMusicListLocalActivity)
  {
    this.activity = paramTribeMusicListLocalActivity;
  }

  private Map<String, String> getEntry(int paramInt)
  {
    return (Map)this.activity.musicList.get(paramInt);
  }

  @Override
  public final int getCount()
  {
    return this.activity.musicList.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return getEntry(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // The id equals the position. MusicItemClickListener uses it as an index into musicList.
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A fresh row is inflated on every call, and paramView is never reused.
    View localView = this.activity.getLayoutInflater().inflate(R.layout.tribe_music_list_local_item, null);
    TextView localTextView1 = (TextView)localView.findViewById(R.id.tribe_music_list_local_item_musicName);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.tribe_music_list_local_item_singer);
    TextView localTextView3 = (TextView)localView.findViewById(R.id.tribe_music_list_local_item_time);
    CheckBox localCheckBox = (CheckBox)localView.findViewById(R.id.tribe_music_list_local_item_check);
    localTextView1.setText((CharSequence)getEntry(paramInt).get("title"));
    localTextView2.setText((CharSequence)getEntry(paramInt).get("singer"));
    localTextView3.setText((CharSequence)getEntry(paramInt).get("time"));
    localCheckBox.setChecked(paramInt == this.activity.selectedIndex);
    return localView;
  }
}
