/*
 * Completes the camera-switch button flip. When the back animation started by
 * CameraSwitchClickListener ends, it sets the button image, toggles the activity's flagR and
 * starts the front animation on the same button.
 */
package com.ixnetix;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnetix.pocketlife.R;

final class CameraSwitchAnimationListener
  implements Animation.AnimationListener
{
  final CameraSwitchClickListener parent;

  CameraSwitchAnimationListener(CameraSwitchClickListener parent)
  {
    this.parent = parent;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // flagR flips each time the back animation ends. The front animation then plays to
    // complete the flip.
    if (parent.activity.flagR)
    {
      parent.activity.videoChangeButton.setImageResource(R.drawable.n10);

      parent.activity.flagR = false;
    }
    else
    {
      parent.activity.videoChangeButton.setImageResource(R.drawable.n10);

      parent.activity.flagR = true;
    }

    // The front half is loaded and started only here, after the back half has finished, so the two
    // halves play in sequence rather than together.
    Animation front = AnimationUtils.loadAnimation(parent.activity, R.anim.front);
    parent.activity.videoChangeButton.startAnimation(front);
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
