/*
 * When its animation ends, this swaps the start button for the stop button and connects the
 * activity's media center to the fixed RTMP address with videoName. It then registers a
 * VideoPlayStreamListener and calls PlayStream into videoPlayView. The start and repeat callbacks
 * do nothing.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.Animation;

final class VideoPlayStreamAnimationListener implements
        Animation.AnimationListener {
    final ShareVideoPlayActivity activity;

    VideoPlayStreamAnimationListener(
            ShareVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.stopButton.setVisibility(View.VISIBLE);
        activity.startButton.setVisibility(View.GONE);
        activity.mediaCenter.Connect(
                "rtmp://stream.example:1935/sip/",
                activity.videoName);
        activity.mediaCenter
                .setStreamMediaCenterListener(new VideoPlayStreamListener(
                        this));
        activity.mediaCenter.PlayStream(
                activity.videoPlayView, false);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
