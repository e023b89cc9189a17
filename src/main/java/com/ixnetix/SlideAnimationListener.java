/*
 * Keeps the slidable button locked while its animation plays. When the animation ends, it unlocks
 * the button, clears its pressed state and sets its left margin in the RelativeLayout to 0,
 * putting it back at the start of the track.
 */
package com.ixnetix;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class SlideAnimationListener
  implements Animation.AnimationListener
{
  final TribeContentLiveHuaKuaiActivity activity;

  SlideAnimationListener(TribeContentLiveHuaKuaiActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    activity.slidableButton.setLocked(false);
    activity.slidableButton.resetPressed();

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.slidableButton.getLayoutParams();
    params.leftMargin = 0;
    activity.slidableButton.setLayoutParams(params);
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
    activity.slidableButton.setLocked(true);
  }
}
