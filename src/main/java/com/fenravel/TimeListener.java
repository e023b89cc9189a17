/*
 * Receives elapsed time both as an hours, minutes and seconds split and as total whole seconds.
 */
package com.fenravel;

public interface TimeListener {
	public void onTimeUpdated(int hours, int minutes, int seconds);

	public void onElapsedUpdated(long seconds);
}
