package com.ixnetix;

import android.os.Message;

import com.ixnetix.pocketlife.utils.ProgressListener;

final class MusicUploadProgressListener extends ProgressListener
{
  final MusicUploadThread uploadThread;

  MusicUploadProgressListener(MusicUploadThread paramMusicUploadThread)
  {
    this.uploadThread = paramMusicUploadThread;
  }

  @Override
  public final void onProgress(long paramLong1, long paramLong2)
  {
    if (this.uploadThread.activity.sharing)
    {
      Message localMessage = new Message();
      localMessage.what = 1;
      // Updates are sent only while sharing is true. Each one is a new message with what = 1 and
      // the percentage in arg1.
      localMessage.arg1 = percent(paramLong1, paramLong2);
      this.uploadThread.activity.handler.sendMessage(localMessage);
    }
  }
}
