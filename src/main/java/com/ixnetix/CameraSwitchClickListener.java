/*
 * Handles a tap on the camera-switch button by starting the back half of the flip animation, whose
 * listener chains the front half. It switches the camera only in video mode, and only when the
 * stream center's checkCamera passes.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnetix.pocketlife.R;

final class CameraSwitchClickListener
  implements View.OnClickListener
{
  final TribeChatActivity activity;

  CameraSwitchClickListener(TribeChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    Animation back = AnimationUtils.loadAnimation(activity, R.anim.back_scale);
    back.setAnimationListener(new CameraSwitchAnimationListener(this));
    activity.videoChangeButton.startAnimation(back);

    if ((activity.isVideoMode) && (activity.videoStreamCenter.checkCamera()))
      activity.videoStreamCenter.switchCamera();
  }
}
