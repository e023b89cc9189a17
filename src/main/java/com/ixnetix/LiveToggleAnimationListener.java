/*
 * Completes the scale-in that starts a live. When that animation begins, the stop button is
 * hidden. When it ends, the start button is shown and given an endless opacity pulse between half
 * and full, reversing every 300 ms.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class LiveToggleAnimationListener implements Animation.AnimationListener {
	final LiveToggleClickListener clickListener;

	LiveToggleAnimationListener(LiveToggleClickListener clickListener) {
		this.clickListener = clickListener;
		
	}
	public final void onAnimationEnd(Animation animation) {
		this.clickListener.activity.videoStartButton.setVisibility(View.VISIBLE);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(300);
		// -1 is Animation.INFINITE; with REVERSE mode the alpha swings 0.5 to 1 to 0.5 without
		// end.
		alphaAnimation.setRepeatCount(-1);
		alphaAnimation.setRepeatMode(Animation.REVERSE);

		this.clickListener.activity.videoStartButton.setAnimation(alphaAnimation);
		alphaAnimation.start();

	}
	public final void onAnimationRepeat(Animation animation) {
	}
	public final void onAnimationStart(Animation animation) {
		this.clickListener.activity.videoStopButton.setVisibility(View.GONE);
	}
}
