package com.ixnetix;

final class InvalidateViewsRunnable implements Runnable {
	final SmsItemClickListener listener;

	InvalidateViewsRunnable(SmsItemClickListener paramSmsItemClickListener) {
		listener = paramSmsItemClickListener;
	}

	/**
	 * Redraws every visible row of the message list.
	 */
	public final void run() {
		listener.activity.listView.invalidateViews();
	}
}
