/*
 * Receives encoded video and appends each payload, paired with its timestamp, to the client's
 * videoQueue, which VideoSendTask drains in arrival order.
 */
package com.ixnetix.streammedia.net;

import com.ixnetix.streammedia.TwoTuples;
import com.ixnetix.streammedia.video.VideoCenter;

/**
 * 视频数据监听，将编码后的视频放入发布队列
 * 
 * 
 * 
 */
final class RtmpVideoListener implements VideoCenter.OnVideoDataListener {

	private RtmpClient client;

	/** 使用client内部视频队列videoQueue存储编码后的视频和时间戳 */
	RtmpVideoListener(RtmpClient c) {
		client = c;
	}

	@Override
	public final void OnVideoData(byte[] data, int timestamp) {
		client.videoQueue.add(new TwoTuples(data, timestamp));
	}

}
