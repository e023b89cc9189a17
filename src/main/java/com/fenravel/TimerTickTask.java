/*
 * Timer task that, on each run on the timer's thread, posts a TimerUiRunnable to the view's
 * handler, so the TickListener and the view's afterTick run there.
 */
package com.fenravel;

import java.util.TimerTask;

final class TimerTickTask extends TimerTask {
	TimerTickTask(final TimerTextView timerTextView,
			final TickListener tickListener) {
		view = timerTextView;
		callback = tickListener;
	}

	public final void run() {
		view.handler.post(new TimerUiRunnable(this, callback));
	}

	private final TickListener callback;
	final TimerTextView view;
}
