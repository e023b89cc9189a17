/*
 * Sets the history fragment's filter to "type=2" and then restarts loader 0, so the new loader
 * starts with that filter in place.
 */
package com.ixnetix;

import android.view.View;

/**
 * 被叫事件适配器
 * 
 */
final class ToCallClickListener implements View.OnClickListener {
	final CallHistoryFragment fragment;

	ToCallClickListener(CallHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.filter = "type=2";

		fragment.getLoaderManager().restartLoader(0, null, fragment);
	}
}
