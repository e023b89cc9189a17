/*
 * Pulls playback data on its own thread while receiving is true. Each round polls one video and
 * one audio payload from the play connection, copies each out of its fixed buffer and hands the
 * copy to the video or audio center. After about 10 seconds with neither, it notifies the stop
 * listener and leaves the loop. It then releases the play connection, the frame buffer and the
 * client's resources.
 */
package com.ixnetix.streammedia.net;

import com.adobe.rtmp.RtmpAPI;

/**
 * 接收播放流的线程任务，10秒内无数据时通知播放停止
 */
final class StreamPlayTask implements Runnable {

	private RtmpClient client;

	StreamPlayTask(RtmpClient c) {
		client = c;
	}

	@Override
	public final void run() {
		client.receiving = true;
		long lastTime = 0;
		int streamInfo[] = new int[20];
		byte videoBuffer[] = new byte[65536];
		byte audioBuffer[] = new byte[30720];

		while (client.receiving) {
			try {
				int videoLen = RtmpAPI.GetDataV(client.playConnInfo,
						videoBuffer, streamInfo);
				if (videoLen > 0) {
					client.videoFrameCount++;
					byte[] videoData = new byte[videoLen];
					System.arraycopy(videoBuffer, 0, videoData, 0, videoLen);
					client.videoCenter.putVideoData(videoData);

					lastTime = 0;
				}

				int audioLen = RtmpAPI.GetDataA(client.playConnInfo,
						audioBuffer, streamInfo);
				if (audioLen > 0) {
					client.audioFrameCount++;
					byte[] audioData = new byte[audioLen];
					System.arraycopy(audioBuffer, 0, audioData, 0, audioLen);
					client.audioCenter.putAudioData(audioData);
					lastTime = 0;
				}

				if (videoLen <= 0 && audioLen <= 0) {
					try {
						Thread.sleep(1000 * 20 / 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					lastTime = lastTime + (1000 * 20 / 1000);

					// Each idle round adds 20 ms, so 500 empty rounds in a row (10000 ms) end
					// playback, and any received payload resets the count to 0.
					if (lastTime >= 1000 * 10) {
						if (client.playStopListener != null) {
							client.playStopListener.OnPlayStreamStop();
						}
						break;
					}
				}
			} catch (Exception e) {
				continue;
			}
		}

		RtmpAPI.ReleaseConnInfo(client.playConnInfo);
		RtmpAPI.ReleaseFrameBuffer();
		client.releaseResources();
	}

}
