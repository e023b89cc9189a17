package com.ixnetix.streammedia.video;

/** 
 * 视频播发流数据到客户端
 * 
 * */ 
public class VideoSample {

	public byte data[] = null; //服务器的视频流数据 byte[] 
	public int timestamp = 0;//传送数据的时间戳 int

	/**
	 * 
	 * @param d 服务器的视频流数据 byte[]
	 * @param t 传送数据的时间戳 int
	 * */
	public VideoSample(byte[] d, int t) {
		// Keeps the array reference as given. The bytes are not copied.
		data = d;
		timestamp = t;
	}
}
