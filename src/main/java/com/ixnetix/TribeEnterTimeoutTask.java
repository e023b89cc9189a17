/*
 * Posts message 3, the entry timeout, to the activity's handler so the failure path runs off the
 * timer thread.
 */
package com.ixnetix;

import java.util.TimerTask;

final class TribeEnterTimeoutTask extends TimerTask {

	final TribeHandler handler;
	
	TribeEnterTimeoutTask(TribeHandler handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		handler.activity.handler.sendEmptyMessage(3);
	}
}
