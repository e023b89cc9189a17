/*
 * Runs one tick on the handler's thread: the listener's onTick first, then the view's afterTick.
 */
package com.fenravel;

final class TimerUiRunnable implements Runnable {
	TimerUiRunnable(final TimerTickTask timerTickTask,
			final TickListener tickListener) {
		task = timerTickTask;
		callback = tickListener;
	}

	public final void run() {
		callback.onTick();
		task.view.afterTick();
	}

	private final TickListener callback;
	final TimerTickTask task;
}
