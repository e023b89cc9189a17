/*
 * Background thread that starts playing the peer's stream and then publishes the local stream,
 * both through the activity's stream centers.
 */
package com.ixnetix;

final class StreamPlayThread extends Thread {
	final PhoneCallActivity activity;
	
	StreamPlayThread(PhoneCallActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
        this.activity.peerStreamCenter.PlayStream(
                null, true);
        this.activity.myStreamCenter.PublishStream(null);
    }
}
