/*
 * Runs a two-stage animation on the chat screen's video change button. A back_scale animation
 * plays first. When it ends, the button's image is set, the activity's hasJoined flag is inverted
 * and the front animation plays.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnetix.pocketlife.R;

final class ChatArrowClickListener implements View.OnClickListener {
    ChatArrowClickListener(TribeExpChatActivity tribeexpchatactivity)
    {
        activity = tribeexpchatactivity;
    }

    public final void onClick(View view)
    {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.back_scale);
        animation.setAnimationListener(new Animation.AnimationListener() {

            // hasJoined changes only when the first animation ends, not at click time. The front
            // animation is started from here, so the two animations run one after the other.
            public final void onAnimationEnd(Animation animation)
            {
                if(activity.hasJoined)
                {
                    activity.videoChangeButton.setImageResource(R.drawable.n10);
                    activity.hasJoined = false;
                } else
                {
                    activity.videoChangeButton.setImageResource(R.drawable.n10);
                    activity.hasJoined = true;
                }
                activity.videoChangeButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.front));
            }

            public final void onAnimationRepeat(Animation animation)
            {
            }

            public final void onAnimationStart(Animation animation)
            {
            }

        }
        );
        activity.videoChangeButton.startAnimation(animation);
    }

    final TribeExpChatActivity activity;

}
