/*
 * Timer task that measures the time since the view's startTime and posts it to the view's handler
 * as an ElapsedTimeUpdate, so listeners run on the handler's thread.
 */
package com.fenravel;

import java.util.Date;
import java.util.TimerTask;

final class ElapsedTimeTask extends TimerTask {
	ElapsedTimeTask(final TimerTextView timerTextView) {
		view = timerTextView;
	}

	public final void run() {
		final long elapsedMillis = (new Date()).getTime() - view.startTime;
		final long seconds = elapsedMillis / 1000L;
		// For example, 3725000 ms gives 3725 s, which splits into 1 hour, 2 minutes and 5 seconds.
		final int iJustHours = (int) (seconds / 60L / 60L);
		final int iJustMinutes = (int) (seconds / 60L % 60L);
		final int iJustSeconds = (int) (seconds % 60L);
		view.handler.post(new ElapsedTimeUpdate(this, iJustHours, iJustMinutes,
				iJustSeconds, elapsedMillis));
	}

	final TimerTextView view;
}
