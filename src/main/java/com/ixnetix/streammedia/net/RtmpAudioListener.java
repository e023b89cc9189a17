/*
 * Receives captured audio and appends each payload, paired with its timestamp, to the client's
 * audioQueue, which AudioSendTask drains in arrival order.
 */
package com.ixnetix.streammedia.net;

import com.ixnetix.streammedia.TwoTuples;
import com.ixnetix.streammedia.audio.AudioCenter$OnAudioDataListener;

/** 
 * 音频数据监听，将采集到的音频放入发布队列
 * 
 * 
 * */
final class RtmpAudioListener implements AudioCenter$OnAudioDataListener {

	private RtmpClient client;

	/** 使用client内部音频队列audioQueue存储采集到的音频和时间戳 */
	RtmpAudioListener(RtmpClient c) {
		client = c;
	}

	@Override
	public final void OnAudioData(byte[] data, int timestamp) {
		client.audioQueue.add(new TwoTuples(data, timestamp));
	}

}
