/*
 * Runs the progress and timeout flow of TribeActivity on the thread whose Looper created this
 * handler. Messages 1 and 4 open a non-cancelable progress dialog and start a Timer whose task
 * posts 3 after 30 seconds or 5 after 20 seconds. Message 2 closes the dialog and cancels the
 * timer, message 3 tears the screen down, and message 5 reports a failed music switch. The dialog
 * and timer are activity fields shared with those timer tasks.
 */
package com.ixnetix;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.Timer;

final class TribeHandler extends Handler {

    final TribeActivity activity;

    TribeHandler(TribeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Message 2 cancels the timer created here, so message 1 has to come before it.
        if (msg.what == 1) {
            // 进入房间
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("正在进入部落，请稍后···");
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();

            // 设置超时
            activity.timer = new Timer();
            activity.timer.schedule(new TribeEnterTimeoutTask(this), 30 * 1000);
        } else if (msg.what == 2) {
            // 进入房间成功
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            // Cancelling drops the pending timeout so message 3 is not posted after a successful
            // entry.
            activity.timer.cancel();
        } else if (msg.what == 3) {
            // 进入房间超时 或 失败
            Logger.debug("TribeActivity", "部落加载失败, 退出页面");
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            // The player belongs to the application rather than this activity, so it is stopped
            // here before finishing.
            if (AppApplication.getInstance().getMusicPlayer() != null) {
                AppApplication.getInstance().getMusicPlayer().stop();
            }
            Toast.makeText(activity, "部落进入失败，稍后再试", Toast.LENGTH_SHORT)
                    .show();
            activity.finish();
        } else if (msg.what == 4) {
            // 切换背景音乐
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("音乐切换中，请稍后···");
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();

            // 设置超时
            activity.timer = new Timer();
            // Unlike entry, a music timeout only reports the failure and keeps the screen open.
            activity.timer.schedule(new TribeMusicTimeoutTask(this), 20 * 1000);
        } else if (msg.what == 5) {
            // 切换背景音乐失败
            activity.sendTime = null;
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            Toast.makeText(activity, "音乐切换失败，稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
