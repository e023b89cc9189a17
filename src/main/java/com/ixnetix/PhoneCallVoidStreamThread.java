/*
 * Background thread that calls PlayStream on peerStreamCenter with remoteVideoView, then
 * PublishStream on myStreamCenter with localVideoView.
 */
package com.ixnetix;

class PhoneCallVoidStreamThread extends Thread {
    PhoneCallVoidActivity activity;

    PhoneCallVoidStreamThread(PhoneCallVoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.peerStreamCenter.PlayStream(activity.remoteVideoView, true);
        activity.myStreamCenter.PublishStream(activity.localVideoView);
    }
}
