/*
 * Runs on the UI thread after the peer's stream stops. It shows a toast and logs, then calls the
 * activity's onCallButtonClick with the hang-up button, so the full hang-up path runs.
 */
package com.ixnetix;

import android.widget.Toast;

import com.ixnetix.pocketlife.utils.Logger;

class PhoneCallVoidStreamStopRunnable implements Runnable {
    
    PhoneCallVoidStreamListener owner;

    PhoneCallVoidStreamStopRunnable(PhoneCallVoidStreamListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.activity, "视频已断开", Toast.LENGTH_SHORT).show();
        Logger.debug(PhoneCallVoidActivity.class.getSimpleName(), "监听到对方的视频流断开");
        owner.activity.onCallButtonClick.onClick(owner.activity.hangUpButton);
    }
}
