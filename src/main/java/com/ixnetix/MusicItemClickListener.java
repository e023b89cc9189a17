/*
 * Toggles preview playback of local music rows. Tapping the selected row clears the selection and
 * stops the activity's shared MediaPlayer; tapping any other row selects it and restarts the
 * player on that row's url. The selection lives in the activity's selectedIndex field, which the
 * adapter reads to tick one box, so each change is followed by notifyDataSetChanged.
 */
package com.ixnetix;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.utils.Logger;

import java.util.Map;

final class MusicItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TribeMusicListLocalActivity activity;

  MusicItemClickListener(TribeMusicListLocalActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // clicking the selected item again stops playback
    if (position == this.activity.selectedIndex)
    {
      // -1 matches no position, so the adapter leaves every box unticked.
      this.activity.selectedIndex = -1;
      this.activity.adapter.notifyDataSetChanged();
      try
      {
        if (this.activity.player.isPlaying())
          this.activity.player.stop();
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
    }
    this.activity.selectedIndex = position;
    this.activity.adapter.notifyDataSetChanged();
    Logger.debug("TribeMusicListLocalActivity", "播放文件大小： " + Float.parseFloat((String)((Map)this.activity.musicList.get(this.activity.selectedIndex)).get("size")));
    try
    {
      Logger.debug("TribeMusicListLocalActivity", "播放音乐： " + (String)((Map)this.activity.musicList.get((int)id)).get("url"));
      if (this.activity.player.isPlaying())
        this.activity.player.stop();
      // reset returns the player to idle so setDataSource can be called after an earlier song, and
      // prepare blocks until the file is ready.
      this.activity.player.reset();
      this.activity.player.setDataSource(this.activity, Uri.parse((String)((Map)this.activity.musicList.get((int)id)).get("url")));
      this.activity.player.setAudioStreamType(3);
      this.activity.player.prepare();
      this.activity.player.start();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
