/*
 * Completes the start of a recording once the shrink animation on the start button ends. It hides
 * the start button, shows the stop and camera-switch buttons, restarts the chronometer, stamps the
 * start time and shows the camera surface.
 */
package com.ixnetix;

import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.util.Date;

final class LiveStartAnimationListener implements Animation.AnimationListener {
	final LiveActivityClickListener owner;
	
	LiveStartAnimationListener(LiveActivityClickListener liveactivityclicklistener) {
		this.owner = liveactivityclicklistener;
	}

	
	@Override
	public final void onAnimationEnd(Animation animation) {
		this.owner.activity.startImage.setVisibility(ImageView.GONE);
		this.owner.activity.stopImage.setVisibility(ImageView.VISIBLE);
		this.owner.activity.changeImage.setVisibility(ImageView.VISIBLE);
		// Setting the base to the current elapsed realtime makes the chronometer count up from
		// zero.
		this.owner.activity.recordTime.setBase(SystemClock.elapsedRealtime());
		this.owner.activity.recordTime.start();
		// savedPath holds the start time formatted with dateFormat. The stop branch of the click
		// listener parses it back to work out the recorded seconds.
		this.owner.activity.savedPath = this.owner.activity.dateFormat.format(new Date());
		this.owner.activity.surfaceView.setVisibility(SurfaceView.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
}
