/*
 * On a click, plays back_scale on the activity's modeChangeButton with a
 * VideoPlayFlipAnimationListener attached. That listener toggles flipped and plays the front
 * animation once back_scale ends.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnetix.pocketlife.R;

// 设置翻转按钮
final class VideoPlayFlipClickListener implements
        View.OnClickListener {
    final ShareVideoPlayActivity activity;

    VideoPlayFlipClickListener(ShareVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View target) {
        Animation animation = AnimationUtils.loadAnimation(
                activity, R.anim.back_scale);
        animation
                .setAnimationListener(new VideoPlayFlipAnimationListener(
                        this));
        activity.modeChangeButton.startAnimation(animation);
    }
}
