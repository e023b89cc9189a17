/*
 * Hang-up button handler for PhoneCallVoidActivity, also invoked by
 * PhoneCallVoidStreamStopRunnable. It vibrates, tags the button "yes", stops the timer and tone,
 * and notifies the peer. If connected, it closes both stream centers and reads the elapsed time,
 * then records the duration before finishing.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.Mp3Player;

class PhoneCallVoidClickListener implements View.OnClickListener {
    PhoneCallVoidActivity activity;

    PhoneCallVoidClickListener(PhoneCallVoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.vibrate();
        activity.hangUpButton.setTag("yes");
        activity.timerView.stop();
        Mp3Player.stopService(activity);
        // The hang-up notice is sent, with up to 3 tries, unless the peer reported busy.
        if(!activity.peerBusy) {
            for (int i = 0; i < 3; i++) {
                if (ExtMessageSender.sendVideoHangUp(activity.sipAddress)) {
                    break;
                }
            }
        }

        // Duration stays 0 for a call that never connected; otherwise it is the elapsed
        // milliseconds of the timer stopped above.
        long duration = 0l;
        if(activity.isConnected) {
            activity.myStreamCenter.close();
            activity.peerStreamCenter.close();
            duration = activity.timerView.getElapsedMillis();
        }
        // 记录通话时间
        activity.recordCallDuration(duration);
        // 关闭活动
        activity.finish();
    }

}
