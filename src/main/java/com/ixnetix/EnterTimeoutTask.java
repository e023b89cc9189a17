/*
 * Posts message 3 from the timer's thread to the activity's handler, which reports the failed
 * entry and closes the screen.
 */
package com.ixnetix;

import java.util.TimerTask;

final class EnterTimeoutTask extends TimerTask {
    final TribeExpHandler handler;

    EnterTimeoutTask(TribeExpHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.handler.sendEmptyMessage(3);
    }
}
