/*
 * On a touch-down while the face grid is shown, hides the grid and consumes that touch; every
 * other touch returns false, so the touched view still handles it.
 */
package com.ixnetix;

import android.view.MotionEvent;
import android.view.View;

//隐藏FaceGrid的监听器
final class HideOnTouchListener implements View.OnTouchListener {
	final TribeExpChatActivity activity;

	HideOnTouchListener(TribeExpChatActivity activity) {
		this.activity = activity;

	}
	
	public final boolean onTouch(View arg0, MotionEvent arg1) {
		if ((arg1.getAction() == MotionEvent.ACTION_DOWN)
				&& (this.activity.faceGrid.isShown())) {
			this.activity.faceGrid.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}
