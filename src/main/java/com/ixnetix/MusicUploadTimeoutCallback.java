/*
 * When the conversion timer fires, posts message 7 so the handler closes the conversion dialog and
 * shows the error toast.
 */
package com.ixnetix;

import com.fenravel.TickListener;

final class MusicUploadTimeoutCallback
  implements TickListener
{
  final MusicUploadHandler uploadHandler;

  MusicUploadTimeoutCallback(MusicUploadHandler uploadHandler)
  {
    this.uploadHandler = uploadHandler;
  }

  @Override
  public final void onTick()
  {
    this.uploadHandler.activity.handler.sendEmptyMessage(7);
  }
}
