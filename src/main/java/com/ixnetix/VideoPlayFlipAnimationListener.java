/*
 * Finishes the mode-button flip started by VideoPlayFlipClickListener. When the back_scale
 * animation ends, it toggles the activity's flipped flag, sets drawable n10 on modeChangeButton,
 * and starts the front animation on the same button. Both branches set the same image, so only
 * flipped differs between them.
 */
package com.ixnetix;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnetix.pocketlife.R;

final class VideoPlayFlipAnimationListener implements
        Animation.AnimationListener {
    final VideoPlayFlipClickListener flipListener;

    VideoPlayFlipAnimationListener(
            VideoPlayFlipClickListener flipListener) {
        this.flipListener = flipListener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // For example, flipped true at the end of the animation becomes false, and false becomes
        // true.
        if (flipListener.activity.flipped == true) {
             
            flipListener.activity.modeChangeButton
                    .setImageResource(R.drawable.n10);

             
            flipListener.activity.flipped = false;
        } else {
             
            flipListener.activity.modeChangeButton
                    .setImageResource(R.drawable.n10);

             
            flipListener.activity.flipped = true;
        } 
        
        flipListener.activity.modeChangeButton
                .startAnimation(AnimationUtils.loadAnimation(
                        flipListener.activity, R.anim.front)); 
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
