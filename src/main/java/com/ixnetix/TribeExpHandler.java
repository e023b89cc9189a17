/*
 * Drives entry into a tribe by message code. 1 shows a non-cancelable progress dialog and arms a
 * 30-second timeout, and 2 closes the dialog and cancels the timer. 3, sent by the timeout among
 * others, closes the dialog, stops shared music and finishes the screen with a toast.
 */
package com.ixnetix;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.utils.Logger;

final class TribeExpHandler extends Handler {
    final TribeExpActivity activity;

    TribeExpHandler(TribeExpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 1) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("正在进入部落，请稍后···");
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
            activity.timer.schedule(new EnterTimeoutTask(this), 30000L);
        } else if (msg.what == 2) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            // Cancelling the timer drops the pending timeout; a cancelled Timer rejects new
            // schedules, so message 1 after message 2 would throw IllegalStateException.
            activity.timer.cancel();
        } else if (msg.what == 3) {
            Logger.debug("TribeExpActivity", "部落加载失败, 退出页面");
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            if (AppApplication.getInstance().getMusicPlayer() != null) {
                AppApplication.getInstance().getMusicPlayer().stop();
            }
            Toast.makeText(activity, "部落进入失败，稍后再试", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
