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

  MusicItemClickListener(TribeMusicListLocalActivity paramTribeMusicListLocalActivity)
  {
    this.activity = paramTribeMusicListLocalActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // clicking the selected item again stops playback
    if (paramInt == this.activity.selectedIndex)
    {
      this.activity.selectedIndex = -1;
      this.activity.adapter.notifyDataSetChanged();
      try
      {
        if (this.activity.player.isPlaying())
          this.activity.player.stop();
        return;
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
        return;
      }
    }
    this.activity.selectedIndex = paramInt;
    this.activity.adapter.notifyDataSetChanged();
    // The "size" value must parse as a float. Otherwise this throws outside the try below, after
    // the selection has already changed.
    Logger.debug("TribeMusicListLocalActivity", "播放文件大小： " + Float.parseFloat((String)((Map)this.activity.musicList.get(this.activity.selectedIndex)).get("size")));
    try
    {
      // The entry is read by id, which MusicListAdapter makes equal to the position.
      Logger.debug("TribeMusicListLocalActivity", "播放音乐： " + (String)((Map)this.activity.musicList.get((int)paramLong)).get("url"));
      if (this.activity.player.isPlaying())
        this.activity.player.stop();
      // The reset is needed before setDataSource, because a stopped or idle player cannot take a
      // new source otherwise.
      this.activity.player.reset();
      this.activity.player.setDataSource(this.activity, Uri.parse((String)((Map)this.activity.musicList.get((int)paramLong)).get("url")));
      // 3 is AudioManager.STREAM_MUSIC.
      this.activity.player.setAudioStreamType(3);
      // prepare blocks the calling thread until the source is ready.
      this.activity.player.prepare();
      this.activity.player.start();
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
  }
}
