/*
 * Completion callback queued by PhoneCallBusyReceiver after the busy tone. It plays the hang-up
 * tone, records a zero duration and finishes the PhoneCallActivity it reaches through its owner.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.utils.MP3Resource;
import com.ixnetix.pocketlife.utils.Mp3Player;
import com.ixnetix.pocketlife.utils.OnCompletionListener;

/**
 * 通话通知播放完后的动作
 */
class PhoneCallBusyHangupAction implements OnCompletionListener {
    PhoneCallBusyReceiver owner;
    
    PhoneCallBusyHangupAction(PhoneCallBusyReceiver owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCompletion() {
        Mp3Player.playResource(owner.activity, MP3Resource.CALL_PHONE_HANGUP_TONE, false);
        owner.activity.recordCallDuration(0l);
        owner.activity.finish();
    }
}
