/*
 * Marks any touch on the directory list as user scrolling, and returns false so the list still
 * handles the touch itself.
 */
package com.ixnetix;

import android.view.MotionEvent;
import android.view.View;

final class PhoneDirectoryTouchListener implements View.OnTouchListener{
	final PhoneDirectoryFragment fragment;

	PhoneDirectoryTouchListener(PhoneDirectoryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		fragment.userScrolling = true;
		return false;
	}

}
