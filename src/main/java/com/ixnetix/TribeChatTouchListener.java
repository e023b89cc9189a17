/*
 * Touch handler that closes the face grid. A press down while the grid is shown hides it and
 * consumes the event; any other touch returns false, so the view handles it as usual.
 */
package com.ixnetix;

import android.view.MotionEvent;
import android.view.View;

final class TribeChatTouchListener implements
		View.OnTouchListener {
	final TribeChatActivity activity;

	TribeChatTouchListener(TribeChatActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.faceGrid.isShown()) {
			activity.faceGrid.setVisibility(View.GONE);
			flag = true;
		}
		return flag;

	}
}
