/*
 * Callback that TimerUiRunnable calls once per timer tick, on the view's handler thread.
 */
package com.fenravel;

public interface TickListener {
	public void onTick();
}
