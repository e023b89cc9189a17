package com.ixnetix;

class PhoneCallVoidStreamThread extends Thread {
    PhoneCallVoidActivity activity;

    PhoneCallVoidStreamThread(PhoneCallVoidActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs stream setup off the UI thread. Playback starts before publishing.
     */
    @Override
    public void run() {
        activity.myStreamCenter.PlayStream(activity.remoteVideoView, true);
        activity.peerStreamCenter.PublishStream(activity.localVideoView);
    }
}
