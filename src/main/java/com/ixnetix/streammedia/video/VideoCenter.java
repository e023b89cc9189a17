/*
 * Captures camera frames for H.264 encoding and decodes received H.264 for display. On the send
 * side, surfaceCreated starts the encoder, sends the SPS and PPS and starts H264EncodeTask, while
 * surfaceChanged opens the camera. onPreviewFrame queues frames while encoding is true. On the
 * play side, playH264Video sets up the decoder, buffers and H264DecodeTask, and decode splits the
 * stream at start codes and draws each frame on the VideoPlayView.
 */
package com.ixnetix.streammedia.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixnetix.streammedia.SmcLogHelper;

import h264.com.VView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * 按帧采集视频流,h264视频编码格式 视频流的采集
 * 封装类视频数据采集Camera，VideoPlayView
 * 
 */
public class VideoCenter implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/** 视频相机Camera */
	Camera camera;
	/** 相机预览界面 */
	SurfaceView surfaceView;
	/** 预览界面的SurfaceHolder */
	private SurfaceHolder surfaceHolder;
	/** 相机Id */
	private int cameraId;
	/** 视频宽度 */
	private int previewWidth;
	/** 视频高度 */
	private int previewHeight;
	private byte[] sendBuffer;
	/** 待解码的视频队列 */
	Vector decodeQueue = new Vector();
	/** 外部设置的视频数据监听器 */
	OnVideoDataListener videoDataListener;
	/** 平滑时间戳 */
	SmoothTimeStamp smoothTimeStamp = new SmoothTimeStamp();
	/** 低延时 */
	private boolean lowLatency;
	/** 待编码的预览帧队列 */
	Vector encodeQueue = new Vector();
	private Vector frameQueue = new Vector();
	/** 编码标记位 */
	volatile boolean encoding = false;
	/** 编码线程 */
	private Thread encodeThread;
	/** 解码标记位 */
	volatile boolean decoding = false;
	/**
	 * Four-byte Annex B start code, placed before the SPS, the PPS and every encoded frame, and
	 * kept at the head of nalBuffer.
	 */
	final byte[] startCode = { 0, 0, 0, 1 };
	private byte[] defaultSps = { 39, 66, 16, 9, -106, 53, 5, -119, -56 };
	private byte[] defaultPps = { 40, -50, 2, -4, -128 };
	private byte[] spsData = null;
	private byte[] ppsData = null;
	/** 起始码搜索状态 */
	private int startCodeState = 0xf0f0f0f;
	private int bytesScanned;
	/**
	 * When true, the next start code found drops what came before it; it is set at the start and
	 * after a NAL overflows nalBuffer.
	 */
	private boolean skipFirstNal = true;
	/**
	 * Until a NAL of type 7 (SPS) arrives, each completed NAL is dropped instead of decoded.
	 */
	private boolean needSps = true;
	/** NAL缓冲区中当前写入位置 */
	private int decodeOffset = 0;
	/**
	 * Sized to 40980 bytes by playH264Video. Bytes 0 to 3 hold a start code, and the NAL being
	 * collected follows from index 4.
	 */
	private byte[] nalBuffer = null;
	/**
	 * Decoder output of width × height × 2 bytes, one RGB_565 pixel per two bytes; for 320×240
	 * that is 153600 bytes.
	 */
	private byte[] decodeOutput = null;
	private ByteBuffer decodeByteBuffer = null;
	/** 解码输出位图 */
	private Bitmap decodeBitmap;
	/** 控制播放的View */
	VideoPlayView playView = null;
	private int decodeResult = 0;
	int decodeWidth;
	int decodeHeight;
	/** 播放视频的宽度 */
	int videoWidth;
	/** 播放视频的高度 */
	int videoHeight;
	/** 编码时间戳 */
	static long encodeTimestamp;

	/** 视频数据监听 */
	public interface OnVideoDataListener {
		public void OnVideoData(byte[] data, int timestamp);
	}

	/**
	 * VideoCenter（构造函数）视频编码
	 * 
	 * @param width
	 *            视频的宽度
	 * @param height
	 *            视频的高度
	 * @param lowLatency
	 *            低延迟
	 */
	public VideoCenter(int width, int height, boolean lowLatency) {
		previewWidth = width;
		previewHeight = height;
		decodeWidth = width;
		decodeHeight = height;
		videoWidth = decodeWidth;
		videoHeight = decodeHeight;
		this.lowLatency = lowLatency;
	}

	/**
	 * 停止编码和解码，并在UI线程中处理预览和播放界面
	 * 
	 */
	public void close() {
		encoding = false;
		decoding = false;

		if (surfaceView != null) {
			((Activity) surfaceView.getContext())
					.runOnUiThread(new SurfaceViewCloseTask(this));
		}

		if (playView != null) {
			((Activity) playView.getContext())
					.runOnUiThread(new PlayViewCloseTask(this));
		}
	}

	/**
	 * 按起始码切分h264数据，逐个NAL解码并显示
	 */
	public void decode(byte[] data) {
		int dataLength = data.length;
		int offset = 0;
		while ((dataLength - offset) > 0) {
			byte[] tmp = nalBuffer;
			int start = decodeOffset;
			if (start >= tmp.length) {
				//NAL超出缓冲区长度时丢弃该NAL，直到下一个起始码
				tmp[0] = 0;
				tmp[1] = 0;
				tmp[2] = 0;
				tmp[3] = 1;
				decodeOffset = 4;
				start = decodeOffset;
				skipFirstNal = true;
			}
			// Copies no more than what is left of the input or of the buffer; for example, 5000
			// input bytes with decodeOffset at 40000 copy at most 980 bytes in this pass.
			int dataLeft = Math.min(dataLength - offset, tmp.length - start);
			int i = 0;
			//从数据0开始开始找1的位置
			for (i = 0; i < (dataLeft); i++) {
				tmp[(i + start)] = data[(i + offset)];
				startCodeState <<= 8;
				//将输入数据尾部的一个字节加入到startCodeState的最低字节
				startCodeState |= tmp[(i + start)];
				//然后判断它是否是1
				if (startCodeState == 1) {
					i++;
					break;
				}
			}
			//i为本次扫描的字节数
			bytesScanned = i;
			decodeOffset += bytesScanned;
			offset += bytesScanned;
			//找到起始码时offset指向起始码之后的数据
			while (startCodeState == 1) {
				startCodeState = -1;
				// The bytes before the stream's first start code, and the tail of an overflowed
				// NAL, are never decoded.
				if (skipFirstNal) {
					skipFirstNal = false;
				} else {
					if (needSps) {
						//等到SPS（NAL类型7）出现后才开始解码
						if ((this.nalBuffer[4] & 0x1F) != 7) {
							this.nalBuffer[0] = 0;
							this.nalBuffer[1] = 0;
							this.nalBuffer[2] = 0;
							this.nalBuffer[3] = 1;
							this.decodeOffset = 4;
							break;
						}
						needSps = false;
					}
					// The length decodeOffset - 4 leaves out the four bytes of the new start code
					// that ended the scan, so the decoder gets the old start code plus one NAL.
					decodeResult = VView.DecoderNal(this.nalBuffer, this.decodeOffset - 4, decodeOutput);
					if (decodeResult > 0) {
						decodeByteBuffer.rewind();
						decodeBitmap.copyPixelsFromBuffer(decodeByteBuffer);
						playView.setBitmap(this.decodeBitmap);
					}

				}
				// The new start code becomes the head of the next NAL, so collection resumes at
				// index 4.
				this.nalBuffer[0] = 0;
				this.nalBuffer[1] = 0;
				this.nalBuffer[2] = 0;
				this.nalBuffer[3] = 1;
				this.decodeOffset = 4;
			}
		}
	}

	/**
	 * 设置预览SurfaceView，调用相机取得视频数据
	 * 
	 * @param sv
	 *            视频
	 */
	public void encH264Video(SurfaceView sv) {
		surfaceView = sv;
		surfaceView.getHolder().addCallback(this);
		surfaceView.getHolder().setType(3);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.setOnClickListener(new AutoFocusClickListener(this));

		try {
			((Activity) sv.getContext()).runOnUiThread(new ShowViewTask(sv));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 相机预览帧回调，编码时放入编码队列
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera1) {
		// encoding turns true only once H264EncodeTask runs, so frames before that, or after
		// surfaceDestroyed, are dropped.
		if (encoding)
			encodeQueue.add(data);
	}

	/**
	 * 播放视频
	 * 
	 * @param pv
	 *            视频view
	 * @param blockDecode
	 *            阻塞解码
	 * @param needRotate
	 *            是否旋转视频
	 */
	public void playH264Video(VideoPlayView pv, boolean blockDecode,
			boolean needRotate) {

		// The decoder is sized from the preview size, which equals the decode size set in the
		// constructor.
		VView.InitDecoder(previewWidth, previewHeight);

		playView = pv;
		try {
			((Activity) playView.getContext()).runOnUiThread(
					new PlayViewSetupTask(this,needRotate));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set before the decode thread starts, since its loop would otherwise end at once;
		// putVideoData accepts data from this point on.
		decoding = true;
		nalBuffer = new byte[40980];
		decodeOutput = new byte[(this.decodeWidth * this.decodeHeight) << 1];
		decodeBitmap = Bitmap.createBitmap(decodeWidth, decodeHeight, Bitmap.Config.RGB_565);
		decodeByteBuffer = ByteBuffer.wrap(this.decodeOutput);
		new Thread(new H264DecodeTask(this,blockDecode),
				"H264 Decode Thread").start();

	}

	public void putVideoData(byte[] video) {
		if (decoding)
			decodeQueue.add(video);
	}

	public void setOnVideoDataListener(OnVideoDataListener listener) {
		videoDataListener = listener;
	}

	/**
	 * 打开相机，设置参数并开始预览
	 */
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		SmcLogHelper.d("smc", "mCameraId"+cameraId);
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Id 0 uses Camera.open(), which opens the default back-facing camera; any other id opens
		// that camera.
		if (cameraId == 0)
			camera = Camera.open();
		else {
			camera = Camera.open(cameraId);
		}

		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(this);
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewSize(previewWidth, previewHeight);
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains("auto"))
				parameters.setFocusMode("auto");
			int rotation = 0;
			if (Build.VERSION.SDK_INT >= 9) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, cameraInfo);
				switch (((Activity) surfaceView.getContext())
						.getWindowManager().getDefaultDisplay().getRotation()) {
				case Surface.ROTATION_0:
					rotation = 0;
					break;
				case Surface.ROTATION_90:
					rotation = 90;
					break;
				case Surface.ROTATION_180:
					rotation = 180;
					break;
				case Surface.ROTATION_270:
					rotation = 270;
					break;
				}

				// Front camera: the angles are added and then mirrored; for example, orientation
				// 270 at rotation 0 gives 270, then (360 - 270) % 360 = 90.
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					rotation = (cameraInfo.orientation + rotation) % 360;
					rotation = (360 - rotation) % 360;
				} else {
					// Back camera: for example, orientation 90 at display rotation 90 gives (90 -
					// 90 + 360) % 360 = 0.
					rotation = (cameraInfo.orientation - rotation + 360) % 360;
				}

			} else {
				rotation = 90;
			}
			if (Build.VERSION.SDK_INT >= 8) {
				camera.setDisplayOrientation(rotation);
			} else {
				parameters.set("orientation", "portrait");
				parameters.set("rotation", rotation);
			}
			camera.setParameters(parameters);
			camera.startPreview();
			return;
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		// A surface made again (switchCamera) waits for the encode thread that surfaceDestroyed
		// stopped, so that thread deinitialises its own encoder and not the one made below.
		if (encodeThread != null) {
			try {
				encodeThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		NativeH264Encoder.initEncoder(previewWidth, previewHeight, 10,
				lowLatency);
		// The two-byte input only drives the first two encodeFrame calls after initEncoder, whose
		// outputs are taken as the SPS and the PPS; with the Java pass-through these are fixed
		// 4-byte values.
		byte[] tmp = new byte[2];
		tmp[0] = 1;
		tmp[1] = 1;
		spsData = NativeH264Encoder.encodeFrame(tmp, 100);
		ppsData = NativeH264Encoder.encodeFrame(tmp, 100);

		// Layout is start code, SPS, start code, PPS; with a 4-byte SPS and PPS that comes to 16
		// bytes.
		int sendLen = startCode.length * 2 + spsData.length + ppsData.length;
		sendBuffer = new byte[sendLen];
		int index = 0;
		System.arraycopy(startCode, 0, sendBuffer, index, startCode.length);
		index += startCode.length;
		System.arraycopy(spsData, 0, sendBuffer, index, spsData.length);
		index += spsData.length;

		System.arraycopy(startCode, 0, sendBuffer, index, startCode.length);
		index += startCode.length;
		System.arraycopy(ppsData, 0, sendBuffer, index, ppsData.length);
		// Sent with timestamp 0 before the encode thread starts, so the listener gets the SPS and
		// PPS ahead of any frame.
		if (videoDataListener != null) {
			videoDataListener.OnVideoData(sendBuffer, 0);
		}

		encodeThread = new Thread(new H264EncodeTask(this), "H264 EncodeThread");
		encodeThread.start();

	}

	/**
	 * 释放相机视频
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		encoding = false;
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 设置视频相机Camera前后置
	 * 
	 * @param cid
	 *            相机Id
	 */
	public void switchCamera(int cid) {
		// The new id takes effect when the refreshed surface goes through surfaceDestroyed,
		// surfaceCreated and surfaceChanged, and surfaceChanged opens this camera.
		cameraId = cid;
		if (surfaceView != null) {
			((Activity) surfaceView.getContext())
					.runOnUiThread(new SurfaceRefreshTask(this));

		}
	}

}
