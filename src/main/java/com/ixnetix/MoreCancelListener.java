/*
 * Cancel callback held by MainMoreActivity; onCancel is empty, so cancelling triggers no action.
 */
package com.ixnetix;

import com.fenravel.CancelCallback;

final class MoreCancelListener implements CancelCallback {
	final MainMoreActivity activity;
	
	MoreCancelListener(MainMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
	}
}
