/*
 * Runnable posted by ElapsedTimeTask. It passes one precomputed time split to the view's
 * timeListener, calling onTimeUpdated and then onElapsedUpdated.
 */
package com.fenravel;

final class ElapsedTimeUpdate implements Runnable {
	ElapsedTimeUpdate(final ElapsedTimeTask elapsedTimeTask,
			final int hours, final int minutes, final int seconds,
			final long elapsed) {
		task = elapsedTimeTask;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
		elapsedMillis = elapsed;
	}

	public final void run() {
		// With no listener set, the update is dropped rather than kept for later.
		if (task.view.timeListener != null) {
			task.view.timeListener.onTimeUpdated(hours, minutes, seconds);
			// Integer division truncates, so 1999 ms is reported as 1 second.
			task.view.timeListener.onElapsedUpdated(elapsedMillis / 1000L);
		}
	}

	private final int minutes;
	private final int seconds;
	private final long elapsedMillis;
	private final int hours;
	final ElapsedTimeTask task;
}
