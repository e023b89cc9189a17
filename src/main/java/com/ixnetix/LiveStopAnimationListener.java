/*
 * Drives the button swap around the grow animation that ends a recording. The stop and
 * camera-switch buttons disappear as soon as the animation starts, and the start button reappears
 * when it ends.
 */
package com.ixnetix;

import android.view.animation.Animation;
import android.widget.ImageView;

final class LiveStopAnimationListener implements Animation.AnimationListener {
	final LiveActivityClickListener owner;
	
	LiveStopAnimationListener(LiveActivityClickListener liveactivityclicklistener) {
		this.owner = liveactivityclicklistener;
	}

	
	@Override
	public final void onAnimationEnd(Animation animation) {
		this.owner.activity.startImage.setVisibility(ImageView.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.owner.activity.stopImage.setVisibility(ImageView.GONE);
		this.owner.activity.changeImage.setVisibility(ImageView.GONE);
	}
}
