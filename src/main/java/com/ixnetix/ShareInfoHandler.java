/*
 * On message 1, this clears the activity's dataLoaded flag and restarts loader 0 with the activity
 * as callbacks. Other messages are ignored, and any exception from the restart is caught and
 * dropped.
 */
package com.ixnetix;

import android.os.Handler;
import android.os.Message;

final class ShareInfoHandler extends Handler {
    final ShareMyInforMationActivity activity;

    ShareInfoHandler(ShareMyInforMationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.dataLoaded = false;
            try { 
                activity.getSupportLoaderManager().restartLoader(0, null, activity);
            } catch (Exception e) {
            }
        }
    }
    
}
