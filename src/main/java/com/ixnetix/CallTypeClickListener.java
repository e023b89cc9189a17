/*
 * Switches the call-history filter to type=3 and restarts loader 0, which CallHistoryLoader reads
 * on its next load.
 */
package com.ixnetix;

import android.view.View;

final class CallTypeClickListener implements View.OnClickListener {
	final CallHistoryFragment fragment;

	CallTypeClickListener(CallHistoryFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		fragment.filter = "type=3";
		fragment.getLoaderManager().restartLoader(0, null,
				fragment);
	}
}
