/*
 * Watches the mic-grab slider's position and shows a success toast once its left edge passes a
 * threshold near the exit button.
 */
package com.ixnetix;

import android.widget.Toast;

import com.fenravel.IndexListener;

final class GrabProgressListener
  implements IndexListener
{
  final TribeContentLiveHuaKuaiActivity activity;

  GrabProgressListener(TribeContentLiveHuaKuaiActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onIndexSelected(int left)
  {
    // The grab succeeds once the slider nears the right end
    if (left >= activity.screenWidth - activity.exitButton.getWidth() - activity.slidableButton.getWidth() - 60)
      Toast.makeText(activity, "抢麦成功！！！", Toast.LENGTH_SHORT).show();
  }
}
