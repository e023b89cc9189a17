/*
 * Prepares the play view on the UI thread. It gives the view the decode size and the rotation
 * flag, keeps the screen on and makes the view visible.
 */
package com.ixnetix.streammedia.video;

import android.view.View;

/**
* 在UI线程中设置播放视频控件
* 
* 
*/
final class PlayViewSetupTask implements Runnable {
  private VideoCenter center;
  private final boolean needRotate;

  PlayViewSetupTask(VideoCenter c,boolean nR) {
    this.center = c;
    this.needRotate=nR;
  }

  @Override
  public final void run() {
    this.center.playView.setScale(this.center.decodeWidth, this.center.decodeHeight);
    this.center.playView.setNeedRotate(this.needRotate);
    this.center.playView.setKeepScreenOn(true);
    this.center.playView.setVisibility(View.VISIBLE);
  }
}
