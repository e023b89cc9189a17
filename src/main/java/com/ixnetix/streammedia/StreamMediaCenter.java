/*
 * Runs one live audio/video session, plus Speex file recording and playback. The constructors
 * build an audio center and a 176x144 video center, and Connect only stores the URL. A Publish,
 * Record or Play call then hands the centers to a new RTMP client, and the media flags decide
 * which centers that client receives. Speex file calls go straight to the audio center. Events
 * reach the listener through adapter classes that read the listener field at event time, and close
 * shuts whichever RTMP clients are connected.
 */
package com.ixnetix.streammedia;

import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceView;

import com.ixnetix.streammedia.audio.AudioCenter;
import com.ixnetix.streammedia.net.RtmpClient;
import com.ixnetix.streammedia.video.VideoCenter;
import com.ixnetix.streammedia.video.VideoPlayView;

public class StreamMediaCenter {
	/** 音视频:仅音频 */
	public static final int FLAG_AUDIO = 1;
	/** 音视频:仅视频 */
	public static final int FLAG_VIDEO = 2;
	/** 音视频:音视频 */
	public static final int FLAG_AUDIOVIDEO = FLAG_AUDIO | FLAG_VIDEO;
	/** 音频编码:Speex */
	public static final int AUDIO_CODER_SPEEX = 1;
	/** 音频编码:AAC */
	public static final int AUDIO_CODER_AAC = 2;
	/** 视频编码:H264 */
	public static final int VIDEO_CODER_H264 = 1;

	/** 前置摄像头ID 0: 无 */
	private int frontCameraId = 0;
	/** 是否切换摄像头 */
	private boolean cameraSwitched = false;
	/** 音视频:音频品质 */
	private int audioQuality = 2;

	public static final int VIDEO_QCIF = 1;
	public static final int VIDEO_QVGA = 2;

	/**
	 * Every VideoCenter built here gets 176x144; nothing in this class changes these values.
	 */
	private int videoWidth = 176;
	private int videoHeight = 144;

	/** 音频调用类 */
	private AudioCenter audioCenter;
	/** 视频调用类 */
	private VideoCenter videoCenter;

	/** 视频推流对象 */
	private RtmpClient publishClient;
	/** 视频播流对象 */
	private RtmpClient playClient;

	/**
	 * Set by the chosen Play variant just before startPlay passes them to the RTMP client.
	 */
	private boolean speakerOutput = false;
	private boolean rotateEnabled = true;

	StreamMediaCenterListener listener;

	/**
	 * Only the low two bits matter. Exactly FLAG_AUDIO or exactly FLAG_VIDEO drops the other
	 * center; 0 or 3 keeps both.
	 */
	private int mediaFlags;

	private int audioCoder;

	private int videoCoder;

	private String url;

	public StreamMediaCenter(int flags, boolean isHighQuality) {
		mediaFlags = flags;
		audioCoder = AUDIO_CODER_SPEEX;
		videoCoder = VIDEO_CODER_H264;
		// Quality 4 instead of the default 2 goes to the audio codec, and the flag also reaches
		// the video center.
		if (isHighQuality) {
			audioQuality = 4;
		}
		audioCenter = new AudioCenter(audioQuality);
		videoCenter = new VideoCenter(videoWidth, videoHeight, isHighQuality);
	}

	public StreamMediaCenter(int flags, boolean isHighQuality,
			int mAudioCoder, int mVideoCoder) {
		mediaFlags = flags;
		audioCoder = mAudioCoder;
		videoCoder = mVideoCoder;
		if (isHighQuality) {
			audioQuality = 4;
		}
		audioCenter = new AudioCenter(audioQuality);
		videoCenter = new VideoCenter(videoWidth, videoHeight, isHighQuality);
	}

	private boolean startPublish(SurfaceView surfaceview, boolean isPublish) {
		// Clears the field of the center the mode excludes, so it stays null for later calls on
		// this object; switchCamera then returns false, for instance.
		if ((mediaFlags & FLAG_AUDIOVIDEO) == FLAG_AUDIO) {
			videoCenter = null;
		}
		if ((mediaFlags & FLAG_AUDIOVIDEO) == FLAG_VIDEO) {
			audioCenter = null;
		}
		// Each call replaces the previous client, so close reaches only the latest one.
		publishClient = new RtmpClient();
		return publishClient.publishStream(url, audioCenter, videoCenter,
				surfaceview, isPublish);
	}

	private boolean startPlay(VideoPlayView videoplayview, boolean needVideo) {
		if ((mediaFlags & FLAG_AUDIOVIDEO) == FLAG_AUDIO) {
			videoCenter = null;
			// Only in audio-only mode are the audio center's stop and volume events routed to the
			// listener here.
			audioCenter.setAudioPlayListener(new MediaAudioListener(this));
		}
		if ((mediaFlags & FLAG_AUDIOVIDEO) == FLAG_VIDEO) {
			audioCenter = null;
		}
		playClient = new RtmpClient();
		// In every mode, stream-stop events from the client reach the listener as
		// OnPlayStreamStop.
		playClient.setOnPlayStopListener(new RtmpPlayListener(this));
		return playClient.playStream(url, audioCenter, videoCenter,
				videoplayview, needVideo, audioCoder, videoCoder,
				speakerOutput, rotateEnabled);
	}

	public int Connect(String url) {
		// 设置url
		this.url = url;
		// No network work happens here, and the result is always 1.
		return 1;
	}

	public int Connect(String server, String stream) {
		// 设置server,stream
		this.url = server + stream;
		return 1;
	}

	public boolean PlayNoRotateSpeakerStream(VideoPlayView videoplayview, boolean flag) {
		speakerOutput = true;
		rotateEnabled = false;
		return startPlay(videoplayview, flag);
	}

	public boolean PlayNoRotateStream(VideoPlayView videoplayview, boolean flag) {
		speakerOutput = false;
		rotateEnabled = false;
		return startPlay(videoplayview, flag);
	}

	public boolean PlaySpeakerStream(VideoPlayView videoplayview, boolean flag) {
		speakerOutput = true;
		rotateEnabled = true;
		return startPlay(videoplayview, flag);
	}

	public boolean PlayStream(VideoPlayView videoplayview, boolean flag) {
		speakerOutput = false;
		rotateEnabled = true;
		return startPlay(videoplayview, flag);
	}

	public boolean PublishStream(SurfaceView surfaceview) {
		return startPublish(surfaceview, true);
	}

	public boolean RecordStream(SurfaceView surfaceview) {
		return startPublish(surfaceview, false);
	}

	public boolean checkCamera() {
		// Camera.getNumberOfCameras needs API level 9, so older devices get false. The first
		// front-facing camera wins: a back camera at 0 and a front camera at 1 set frontCameraId
		// to 1.
		if (Build.VERSION.SDK_INT >= 9) {
			for (int camIdx = 0; camIdx < Camera.getNumberOfCameras(); camIdx++) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(camIdx, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					frontCameraId = camIdx; // 获取前置摄像头ID
					return true;
				}
			}
		}
		return false;
	}

	public void close() {
		if (publishClient != null && publishClient.isConnected()) {
			publishClient.close();
		}
		if (playClient != null &&  playClient.isConnected()) {
			playClient.close();
		}
	}

	public void setStreamMediaCenterListener(
			StreamMediaCenterListener streammediacenterlistener) {
		listener = streammediacenterlistener;
	}

	public void startPlaySpeex(String speexPath) {
		// Replaces any MediaAudioListener set by startPlay, since the audio center holds a single
		// play listener. It must come before startPlayAudio, because the play thread calls it when
		// the file ends.
		audioCenter.setAudioPlayListener(new SpeexPlayListener(this));
		audioCenter.startPlayAudio(speexPath);
	}

	public void startRecordSpeex(String speexPath) {
		audioCenter.startAudioRecord(speexPath);
	}

	public void stopPlaySpeex() {
		audioCenter.stopPlayAudio();
	}

	public void stopRecordSpeex() {
		audioCenter.stopAudioRecord();
	}

	/** 切换摄像头 */
	public boolean switchCamera() {
		// Needs a video center and a front camera index found by checkCamera, and index 0 counts
		// as none. Each successful call toggles between camera 0 and the front camera, starting
		// with the front one.
		if (videoCenter == null || frontCameraId == 0) {
			return false;
		}
		if (cameraSwitched) {
			videoCenter.switchCamera(0); // 切换后置摄像头
			cameraSwitched = false;
		} else {
			videoCenter.switchCamera(frontCameraId); // 切换前置摄像头
			cameraSwitched = true;
		}
		return true;
	}

}
