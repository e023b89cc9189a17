/*
 * Hides the stop button when its animation starts. Once the animation ends, it shows the start
 * button and closes the activity's media center, so playback closes only after the animation
 * finishes.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.Animation;

final class VideoPlayHideAnimationListener implements
        Animation.AnimationListener {
    final ShareVideoPlayActivity activity;

    VideoPlayHideAnimationListener(
            ShareVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        activity.startButton.setVisibility(View.VISIBLE);
        activity.mediaCenter.close();
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        activity.stopButton.setVisibility(View.GONE);
    }
}
