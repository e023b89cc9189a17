/*
 * Animation listener that calls SlidingTab.onAnimationDone when an animation ends; start and
 * repeat events are ignored.
 */
package com.fenravel;

import android.view.animation.Animation;

final class TabAnimationEndListener implements Animation.AnimationListener {
    public final void onAnimationEnd(Animation animation) {
        owner.onAnimationDone();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    TabAnimationEndListener(final SlidingTab slidingTab) {
        owner = slidingTab;
    }

    private final SlidingTab owner;
}
