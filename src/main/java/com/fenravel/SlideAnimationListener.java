/*
 * Animation listener for SlidingTab that starts a follow-up animation on both tab holders when an
 * animation ends, and hands the end of that one to the tab's animationDoneListener. When the flag
 * is true, it calls onSecondaryTabUndock and runs a one-second TranslateAnimation whose start and
 * end are the same, holding the views offset by (mStartX, mStartY). When the flag is false, it
 * calls resetTabs and runs a 250 ms fade from half to full opacity.
 */
package com.fenravel;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideAnimationListener implements Animation.AnimationListener {
    public final void onAnimationEnd(Animation animation) {
        Animation animation1;
        if (owner) {
            animation1 = new TranslateAnimation(mStartX, mStartX, mStartY,
                    mStartY);
            animation1.setDuration(1000L);
            tab.onSecondaryTabUndock();
        } else {
            animation1 = new AlphaAnimation(0.5F, 1.0F);
            animation1.setDuration(250L);
            tab.resetTabs();
        }
        animation1.setAnimationListener(tab.animationDoneListener);
        tab.firstTab
                .startAnimations(animation1, animation1);
        tab.secondTab
                .startAnimations(animation1, animation1);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    SlideAnimationListener(final SlidingTab slidingTab, final boolean flag,
            final int i, final int j) {
        tab = slidingTab;
        owner = flag;
        mStartX = i;
        mStartY = j;
    }

    /**
     * This boolean is the flag that chooses between the two follow-up animations.
     */
    private final boolean owner;
    private final int mStartX;
    private final int mStartY;
    final SlidingTab tab;
}
