/*
 * Animation listener for the live button's shrink effect. When the animation ends, it shows the
 * stop button, hides the start button and clears the busy tag, so the next click on the start
 * button is accepted.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.Animation;

final class ToggleAnimationListener implements Animation.AnimationListener {
	
	final LiveButtonClickListener parent;


	ToggleAnimationListener(LiveButtonClickListener parent) {
		this.parent = parent;
	}

	public final void onAnimationEnd(Animation animation) {
		parent.activity.videoStopButton.setVisibility(View.VISIBLE);
		parent.activity.videoStartButton.setVisibility(View.GONE);
		parent.activity.videoStartButton.setTag(null);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
