/*
 * Follows the zoom-in played when viewing stops. When it starts, the stop button is hidden. When
 * it ends, the start button is shown and made to pulse.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class VideoBlinkAnimationListener implements
		Animation.AnimationListener {
	final TribeChatVideoClickListener parent;

	VideoBlinkAnimationListener(TribeChatVideoClickListener parent) {
		this.parent = parent;
	}

	public final void onAnimationEnd(Animation animation) {
		parent.activity.videoStartButton
				.setVisibility(View.VISIBLE);
		// Alpha goes from 0.5 to 1 over 300 ms, with a repeat count of -1 (infinite) and mode 2
		// (reverse). The button therefore fades back and forth until its animation is replaced.
		Animation alphaAnimation = new AlphaAnimation(0.5F, 1.0F);
		alphaAnimation.setDuration(300L);
		alphaAnimation.setRepeatCount(-1);
		alphaAnimation.setRepeatMode(2);
		parent.activity.videoStartButton
				.setAnimation(alphaAnimation);
		alphaAnimation.start();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		parent.activity.videoStopButton
				.setVisibility(View.GONE);
	}
}
