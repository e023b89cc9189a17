/*
 * Receives ticks from the call screen's timer and writes the hours, minutes and seconds as
 * formatted text into that same timer view. Elapsed-millisecond updates are ignored.
 */
package com.ixnetix;

import com.fenravel.TimeListener;

final class CallTimerListener implements TimeListener {
	final PhoneCallActivity activity;
	
	CallTimerListener(PhoneCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeUpdated(final int hours, final int minutes, final int seconds) {
    	this.activity.timerView.setText(String.format("通话%s时%s分%s秒", hours, minutes, seconds));
	}

	@Override
	public final void onElapsedUpdated(final long elapsed) {

	}
}
