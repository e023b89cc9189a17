/*
 * Redraws the SMS list's rows when run; SmsItemClickListener posts it to the list view.
 */
package com.ixnetix;

final class InvalidateViewsRunnable implements Runnable {
	final SmsItemClickListener listener;

	InvalidateViewsRunnable(SmsItemClickListener listener) {
		this.listener = listener;
	}

	public final void run() {
		listener.activity.listView.invalidateViews();
	}
}
