/*
 * When an animation ends on the share detail screen, this swaps the start button for the stop
 * button. It then connects the activity's media center to the fixed RTMP address with videoLink,
 * registers a ShareDetailStreamListener, and calls PlaySpeakerStream into videoPlayView. The start
 * and repeat callbacks do nothing.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.Animation;

final class ShareDetailAnimationListener implements Animation.AnimationListener {
    final ShareDetailActivity activity;

    ShareDetailAnimationListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {

        activity.videoStopButton.setVisibility(View.VISIBLE);
        activity.videoStartButton.setVisibility(View.GONE);
        activity.mediaCenter.Connect("rtmp://stream.example:1935/sip/",
                activity.videoLink);
        activity.mediaCenter
                .setStreamMediaCenterListener(new ShareDetailStreamListener(
                        this));
        activity.mediaCenter.PlaySpeakerStream(
                activity.videoPlayView, false);
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }
}
