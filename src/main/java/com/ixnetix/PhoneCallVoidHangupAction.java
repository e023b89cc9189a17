/*
 * Completion callback holding PhoneCallVoidActivity directly. Once its tone finishes, it plays the
 * hang-up tone, records a duration of zero and finishes the activity, matching
 * PhoneCallVoidBusyHangupAction's steps.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.utils.MP3Resource;
import com.ixnetix.pocketlife.utils.Mp3Player;
import com.ixnetix.pocketlife.utils.OnCompletionListener;

/**
 * 通话通知播放完后的动作
 */
class PhoneCallVoidHangupAction implements OnCompletionListener {
    PhoneCallVoidActivity activity;
    
    PhoneCallVoidHangupAction(PhoneCallVoidActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCompletion() {
        Mp3Player.playResource(activity, MP3Resource.CALL_PHONE_HANGUP_TONE, false);
        activity.recordCallDuration(0l);
        activity.finish();
    }
}
