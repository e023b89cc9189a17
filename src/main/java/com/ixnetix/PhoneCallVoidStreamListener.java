/*
 * Stream-center listener for PhoneCallVoidActivity that reacts only to a stopped playback stream,
 * handing the hang-up to the UI thread through PhoneCallVoidStreamStopRunnable. Volume,
 * network-close and file-playback events are ignored.
 */
package com.ixnetix;

import com.ixnetix.streammedia.StreamMediaCenterListener;

class PhoneCallVoidStreamListener implements StreamMediaCenterListener {
    
    PhoneCallVoidActivity activity;
    
    PhoneCallVoidStreamListener(PhoneCallVoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnAudioVolume(int volume) {
    }

    @Override
    public void OnNetClose() {
    }

    @Override
    public void OnPlaySpeexFileStop() {
    }

    @Override
    public void OnPlayStreamStop() {
        activity.runOnUiThread(new PhoneCallVoidStreamStopRunnable(this));
    }
    
    
    
}
