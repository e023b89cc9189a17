/*
 * Forwards upload progress to the activity's handler as message 1, with arg1 holding the
 * percentage from percent. Nothing is posted once the activity's sharing flag is false.
 */
package com.ixnetix;

import android.os.Message;

import com.ixnetix.pocketlife.utils.ProgressListener;

final class MusicUploadProgressListener extends ProgressListener
{
  final MusicUploadThread uploadThread;

  MusicUploadProgressListener(MusicUploadThread uploadThread)
  {
    this.uploadThread = uploadThread;
  }

  @Override
  public final void onProgress(long transferred, long totalSize)
  {
    if (this.uploadThread.activity.sharing)
    {
      Message msg = new Message();
      msg.what = 1;
      msg.arg1 = percent(transferred, totalSize);
      this.uploadThread.activity.handler.sendMessage(msg);
    }
  }
}
