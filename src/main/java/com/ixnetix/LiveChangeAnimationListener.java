/*
 * Second stage of the camera-switch button effect. When the first animation on the change button
 * ends, this puts image n10 on the button and plays the front animation on it.
 */
package com.ixnetix;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnetix.pocketlife.R;

final class LiveChangeAnimationListener implements Animation.AnimationListener {
	final LiveActivityClickListener owner;
	
	LiveChangeAnimationListener(LiveActivityClickListener liveactivityclicklistener) {
		this.owner = liveactivityclicklistener;
	}

	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Runs when the back_scale animation started by the click listener finishes, so the image
		// changes only after that animation is over.
		this.owner.activity.changeImage.setImageResource(R.drawable.n10);
		Animation animation1 = AnimationUtils.loadAnimation(this.owner.activity,
				R.anim.front);
		this.owner.activity.changeImage.startAnimation(animation1);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
}
