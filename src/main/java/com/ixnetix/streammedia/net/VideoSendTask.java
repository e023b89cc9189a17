/*
 * Sends encoded video on its own thread while the client's sending flag is true. It sends the
 * oldest queued payload through RtmpAPI.SendStream under sendLock, which it shares with
 * AudioSendTask, and sleeps 20 ms when the queue is empty.
 */
package com.ixnetix.streammedia.net;

import com.adobe.rtmp.RtmpAPI;
import com.ixnetix.streammedia.TwoTuples;

/**
 * 发布线程任务，发布视频队列中的数据
 */
final class VideoSendTask implements Runnable {

	private RtmpClient client;

	VideoSendTask(RtmpClient c) {
		client = c;
	}

	@Override
	public final void run() {
		while (client.sending) {
			if (client.videoQueue.size() != 0) {
				TwoTuples pkg = (TwoTuples) client.videoQueue.elementAt(0);
				synchronized (client.sendLock) {
					RtmpAPI.SendStream(client.publishConnInfo,
							(byte[]) pkg.first, ((byte[]) pkg.first).length, 9,
							0);
				}
				client.videoQueue.removeElementAt(0);
			} else {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
