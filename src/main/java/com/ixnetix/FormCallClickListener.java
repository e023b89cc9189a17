/*
 * Sets the history fragment's filter to "type=1" and then restarts loader 0, so the new loader is
 * created with that filter already in place.
 */
package com.ixnetix;

import android.view.View;

/**
 * 主叫事件适配器
 * 
 */
final class FormCallClickListener implements View.OnClickListener {

	final CallHistoryFragment fragment;

	FormCallClickListener(CallHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.filter = "type=1";

		fragment.getLoaderManager().restartLoader(0, null, fragment);
	}
}
