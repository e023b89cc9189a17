/*
 * Sends captured audio on its own thread while the client's sending flag is true. It sends the
 * oldest queued payload through RtmpAPI.SendStream under sendLock, which it shares with the video
 * sender, and removes it only after the send. It sleeps 20 ms whenever the queue is empty.
 */
package com.ixnetix.streammedia.net;

import com.adobe.rtmp.RtmpAPI;
import com.ixnetix.streammedia.TwoTuples;

/**
 * 发布线程任务，发布采集的音频流
 * 
 * 
 */
final class AudioSendTask implements Runnable {

	private RtmpClient client;

	AudioSendTask(RtmpClient c) {
		client = c;
	}

	/**
	 * 开始发布流媒体，取队列中的数据调用SendStream进行传输，直到发布停止
	 */
	@Override
	public final void run() {
		while (client.sending) {

			if (client.audioQueue.size() != 0) {
				TwoTuples tuples = (TwoTuples) client.audioQueue.elementAt(0);
				synchronized (client.sendLock) {
					RtmpAPI.SendStream(client.publishConnInfo,
							(byte[]) tuples.first,
							((byte[]) tuples.first).length, 8, 20);
				}

				client.audioQueue.removeElementAt(0);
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
