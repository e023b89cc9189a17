package com.ixnetix.streammedia.net;

import android.view.SurfaceView;

import com.adobe.rtmp.RtmpAPI;
import com.ixnetix.streammedia.audio.AudioCenter;
import com.ixnetix.streammedia.video.VideoCenter;
import com.ixnetix.streammedia.video.VideoPlayView;

import java.util.Vector;

/**
 * Rtmp客户端
 * 
 * 与服务器建立RTMP会话，实现视音频的发布和播放功能，使用到adobe的类库
 * RtmpAPI，该类提供了一些视音频在不同机器间传输的方法，如播放流，发布流等 内部将流数据保存到一个队列中，通过一个线程方法进行发送
 * 
 * 属性publishConnInfo，表示发布连接的唯一编号， playConnInfo，表示播放连接的唯一编号
 * receiving属性表示是否正在接收播放流，sending表示是否正在发布
 * 
 * 方法playStream（String， AudioCenter， VideoCenter，VideoPlayView， boolean，
 * int， int， boolean， boolean）表示播放视频流， publishStream（String， AudioCenter，
 * VideoCenter， SurfaceView， boolean）表示发布视频流
 * 
 */
public class RtmpClient {
	/** RTMP连接是否建立 */
	private boolean connected = false;
	/** 发布连接的唯一编号(唯一标识一次连接到RTMP服务器) */
	int publishConnInfo;
	/** 播放连接的唯一编号 */
	int playConnInfo;
	/** 是否正在接收播放流 */
	volatile boolean receiving;
	/** 需要发布的音频封装类 */
	AudioCenter audioCenter;
	/** 需要发布的视频封装类 */
	VideoCenter videoCenter;
	/** 播放停止的事件 */
	OnPlayStreamListener playStopListener;
	/** 当前要发布的视频队列 */
	Vector videoQueue = new Vector();
	/** 当前要发布的音频队列 */
	Vector audioQueue = new Vector();
	/** 是否正在发布流媒体 */
	volatile boolean sending = false;
	/** 发布锁，当发布视频流时就不能发布音频流 */
	Object sendLock = new Object();
	/** 当前接收的音频帧数 */
	int audioFrameCount = 0;
	/** 当前接收的视频帧数 */
	int videoFrameCount = 0;

	/** 播放停止事件监听 */
	public interface OnPlayStreamListener {
		/** 播放停止事件 */
		public void OnPlayStreamStop();
	}

	/**
	 * 重置该对象所必须的一些初始化 <br>
	 * （1）释放audioCenter <br>
	 * （2）释放videoCenter <br>
	 * （3）释放连接的句柄（发布）<br>
	 */
	final void releaseResources() {
		// Called both from close() and when the play thread ends, so each center is closed only if
		// one was supplied.
		if (audioCenter != null) {
			audioCenter.close();
		}

		if (videoCenter != null) {
			videoCenter.close();
		}

		// Zero means no publish handle. Resetting it stops a later call from releasing the same
		// handle again.
		if (publishConnInfo > 0) {
			RtmpAPI.ReleaseConnInfo(publishConnInfo);
			publishConnInfo = 0;
		}
	}

	/**
	 * 关闭播放和发布流 <br>
	 * 重置该对象为初始状态
	 */
	public void close() {
		// Clearing these flags ends the send and receive loops. The threads check them once per
		// pass, so they stop on their next check, not at once.
		sending = false;
		receiving = false;
		connected = false;
		releaseResources();
	}

	/**
	 * 判断当前是否连接RTMP服务器
	 * 
	 * @return 是否已连接
	 * 
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * 
	 * 1)播放(录像回放,实时视频)，以拉的方式拿流媒体数据， 2)软解码，视频是解码后播放，音频可以播放或不播放
	 * 
	 * @param mediaUrl
	 *            视频（音频）URL 图像
	 * @param aCenter
	 *            音频编码解码
	 * @param vCenter
	 *            图像编码解码
	 * @param view
	 *            播放的Vview视频view
	 * @param blockDecode
	 *            阻塞解码
	 * @param channel
	 *            声道设置（此方法中未使用）
	 * @param audioType
	 *            设置播放过程的声音编码格式 speex aac 默认为0是不播放音频， 1是speex ，2是aac
	 * @param channelTwo
	 *            传给speex播放的声道设置
	 * @param needRotate
	 *            是否将视频旋转90度
	 * @return 是否成功开始播放
	 * 
	 */
	public boolean playStream(String mediaUrl, AudioCenter aCenter,
			VideoCenter vCenter, VideoPlayView view, boolean blockDecode,
			int channel, int audioType, boolean channelTwo, boolean needRotate) {
		audioCenter = aCenter;
		videoCenter = vCenter;

		// The frame buffer is set up before connecting. StreamPlayTask releases it when its loop
		// ends.
		RtmpAPI.InitFrameBuffer(200);
		playConnInfo = RtmpAPI.CreateConnInfo();
		// A 0 handle or a 0 from Connect is treated as failure. StreamPlay instead uses 0 for
		// success.
		if (playConnInfo == 0) {
			return false;
		}
		if (RtmpAPI.Connect(playConnInfo, mediaUrl) == 0) {
			return false;
		}
		// StreamPlay返回0表示成功
		if (RtmpAPI.StreamPlay(playConnInfo) != 0) {
			return false;
		}

		connected = true;
		// audioType 0, or any value other than 1 or 2, leaves audio unplayed.
		if (aCenter != null) {
			if (audioType == 1)
				aCenter.playSpeexAudio(blockDecode, channelTwo);
			else if (audioType == 2)
				aCenter.playAacAudio(blockDecode);
		}

		if (vCenter != null) {
			vCenter.playH264Video(view, blockDecode, needRotate);
		}

		// From here the receive thread uses playConnInfo and releases it when it exits.
		new Thread(new StreamPlayTask(this)).start();
		return true;
	}

	/**
	 * 发布视频流媒体
	 * 
	 * @param mediaUrl
	 *            视频（音频）url OR 图像
	 * @param aCenter
	 *            音频编码解码
	 * @param vCenter
	 *            图像编码解码
	 * @param surface
	 *            相机预览界面
	 * @param isPublish
	 *            true调用StreamPublish，false调用StreamRecord
	 * @return 是否成功开始发布
	 * 
	 */
	public boolean publishStream(String mediaUrl, AudioCenter aCenter,
			VideoCenter vCenter, SurfaceView surface, boolean isPublish) {
		audioCenter = aCenter;
		videoCenter = vCenter;

		// If a later step fails, the handle stays in publishConnInfo until releaseResources frees
		// it.
		publishConnInfo = RtmpAPI.CreateConnInfo();
		if (publishConnInfo == 0) {
			return false;
		}

		if (RtmpAPI.Connect(publishConnInfo, mediaUrl) == 0) {
			return false;
		}

		if (isPublish) {
			if (RtmpAPI.StreamPublish(publishConnInfo) == 0) {
				return false;
			}
		} else {
			if (RtmpAPI.StreamRecord(publishConnInfo) == 0) {
				return false;
			}
		}

		connected = true;

		if (aCenter != null) {
			aCenter.setOnAudioDataListener(new RtmpAudioListener(this));
			aCenter.encSpeexAudio();
		}

		// The listener is set before encH264Video, so the SPS/PPS packet sent from surfaceCreated
		// reaches videoQueue.
		if (vCenter != null) {
			vCenter.setOnVideoDataListener(new RtmpVideoListener(this));
			vCenter.encH264Video(surface);
		}

		// Set before both send threads start, so a close() issued before they run stops both.
		sending = true;
		new Thread(new AudioSendTask(this)).start();
		new Thread(new VideoSendTask(this)).start();

		return true;
	}

	/** 设置播放停止事件监听 */
	public void setOnPlayStopListener(OnPlayStreamListener listener) {
		playStopListener = listener;
	}
}
