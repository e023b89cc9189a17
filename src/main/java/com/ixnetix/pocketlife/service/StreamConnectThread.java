/*
 * Worker that closes any current stream, connects to the fixed server with the service's playUrl,
 * and starts playing. Only after that does it mark the service as playing.
 */
package com.ixnetix.pocketlife.service;

final class StreamConnectThread extends Thread {
	final PlayServiceBinder binder;
StreamConnectThread(PlayServiceBinder binder) {
	this.binder=binder;
}
	@Override
	public final void run() {
		if (binder.isPlaying()) {
			binder.service.streamCenter.close();
		}
		binder.service.streamCenter.Connect("rtmp://media.example:1935/filelive/", binder.service.playUrl);
		binder.service.streamCenter.PlayStream(null, true);
		binder.service.isPlaying = true;
		binder.service.isStopped = false;
	}
}
