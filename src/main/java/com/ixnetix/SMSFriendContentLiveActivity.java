/*
 * Records a short video with sound from the camera into a cache file and lets the user play it
 * back, with a picked frame image shown over it. A click does not start recording directly: when
 * the recording flag is set, the next surfaceChanged opens the camera, builds a MediaRecorder and
 * schedules a task that repeats every 120 seconds. stopRecording, also called when the surface is
 * destroyed, stops and frees the recorder, camera and timer together. startPlayback and
 * stopPlayback are static so helper classes can switch the screen between playback and idle
 * through the shared playing flag and the same SurfaceView. A frame picked under request 1024,
 * whether returned from a picker or passed in the starting intent, sets recordId and the overlay
 * image.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.CacheDirs;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SMSFriendContentLiveActivity extends BaseActivity implements
		SurfaceHolder.Callback {
	
	private MediaRecorder recorder = null;// 录制对象
	private Camera camera = null;// 视频对象
	MediaPlayer player = null;// 播放对象
	Chronometer recordTime;// 录制计时器
	private Timer timer = null;

	private SurfaceHolder surfaceHolder;// 预览surface
	ImageView changeImage;// 更换按钮
	SurfaceView surfaceView;// 视频图像容器
	ImageView startImage;// 录制开始
	ImageView stopImage;// 录制结束
	private ImageView photoImage;// 喜卡图像
	ImageView playImage;// 录制回放
	private LinearLayout photoFrame;// 喜卡显示框
	LinearLayout playLayout;// 预览
	private LinearLayout sendLayout;// 发送
	RelativeLayout helpLayout;// 帮助
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	String videoPath = null;//视频路径
	Context context;
	String savedPath;
	String recordId = "0";// 喜卡资源编号
	ScaleAnimation scaleAnimation;// 补间动画
	long startTime = 0;// 视频刻度开始
	int count = 0;// 预览时间计数
	boolean recording = false;// false未录制
	boolean playing = false;// 预览录制标记

	/**
	 * Acts only when a recorder exists, so a second call returns without touching the camera or
	 * timer; the camera is freed here only in that case, because surfaceChanged sets up both
	 * together.
	 */
	final void stopRecording() {
		if (recorder != null) {
			try {
				// stop throws a RuntimeException when no valid data was recorded, for example when
				// it is called right after start; catching it lets release still run.
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
			// The camera was unlocked for the recorder in surfaceChanged; lock takes it back
			// before it is released.
			camera.lock();
			camera.release();
			camera = null;
			
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	// 每隔120秒执行的定时任务
	TimerTask segmentTask = new LiveRecordTimerTask(SMSFriendContentLiveActivity.this);

	public Handler handler = new LiveRecordHandler(SMSFriendContentLiveActivity.this);

	// 开始预览已录制的视频
	static void startPlayback(SMSFriendContentLiveActivity activity) {
		activity.playing = true;
		// The start, stop and switch buttons stay hidden while the video plays; stopPlayback shows
		// only the start button again.
		activity.startImage.setVisibility(View.GONE);
		activity.stopImage.setVisibility(View.GONE);
		activity.changeImage.setVisibility(View.GONE);
		activity.playLayout.setBackgroundResource(R.drawable.n40_05);
		activity.playImage.setImageResource(R.drawable.n178);
		activity.surfaceView.setVisibility(View.VISIBLE);
		// The chronometer is reset so it counts the playing time; it is started after the try even
		// when preparing the player failed.
		activity.recordTime.setBase(SystemClock.elapsedRealtime());
		try {
			// Each playback gets a fresh player, which stopPlayback releases; prepare is
			// synchronous, so start runs only after the file at videoPath has loaded.
			activity.player = new MediaPlayer();
			activity.player.reset();
			activity.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			activity.player.setDisplay(activity.surfaceView.getHolder());
			activity.player.setDataSource(activity.videoPath);
			activity.player.prepare();
			activity.player.start();
			activity.player.setOnCompletionListener(new LivePlaybackCompletionListener(activity));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		activity.recordTime.start();
	}

	// 停止预览
	static void stopPlayback(SMSFriendContentLiveActivity activity) {
		try {
			activity.playLayout.setBackgroundResource(R.drawable.n40);
			activity.playImage.setImageResource(R.drawable.n55);
			activity.startImage.setVisibility(View.VISIBLE);
			activity.stopImage.setVisibility(View.GONE);
			activity.changeImage.setVisibility(View.GONE);
			activity.surfaceView.setVisibility(View.GONE);
			activity.recordTime.stop();
			try {
				// stop throws IllegalStateException when the player never reached a prepared or
				// started state; catching it keeps release and the flag reset running.
				activity.player.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			activity.player.release();
			activity.playing = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1024, the frame picker, is handled; any other result goes straight to the
		// superclass.
		switch (requestCode) {
		case 1024:
			if (resultCode == RESULT_OK) {
				try {
					Bundle bd = data.getExtras();
					if (bd == null) {
						Toast.makeText(this, "选择失败,重新选择", Toast.LENGTH_LONG)
								.show();
						break;
					}
					String localpath = bd.getString("localpath");
					String serverpath = bd.getString("serverpath");
					int xkId = bd.getInt("id");
					// A result is used only with a local path, a server path and a positive id; an
					// id of 0 or a missing "serverpath" leaves the current frame and recordId,
					// which starts as "0".
					if (localpath == null || serverpath == null || xkId <= 0)
						break;

					photoImage.setVisibility(View.VISIBLE);
					String path = bd.getString("localpath");
					// The id is kept as text, so 37 becomes "37".
					recordId = xkId + "";
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					photoImage.setImageBitmap(bitmap);
				} catch (Exception e) {
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_friend_content_live);

		context = this;
		recordTime = (Chronometer) findViewById(R.id.sms_friend_content_live_time);
		surfaceView = (SurfaceView) findViewById(R.id.sms_friend_content_live__Surface);
		photoImage = (ImageView) findViewById(R.id.sms_friend_content_live__xk);

		startImage = (ImageView) findViewById(R.id.sms_friend_content_live__Surface_start);
		startImage.setOnClickListener(new LiveActivityClickListener(SMSFriendContentLiveActivity.this, (byte) 0));

		stopImage = (ImageView) findViewById(R.id.sms_friend_content_live__Surface_stop);
		stopImage.setOnClickListener(new LiveActivityClickListener(SMSFriendContentLiveActivity.this, (byte) 0));

		changeImage = (ImageView) findViewById(R.id.sms_friend_content_live__Surface_change);
		changeImage.setOnClickListener(new LiveActivityClickListener(SMSFriendContentLiveActivity.this, (byte) 0));

		photoFrame = (LinearLayout) findViewById(R.id.sms_friend_content_live_photoframe);
		photoFrame
				.setOnClickListener(new LiveActivityClickListener(SMSFriendContentLiveActivity.this, (byte) 0));

		playLayout = (LinearLayout) findViewById(R.id.sms_friend_content_live_play);
		playLayout.setOnClickListener(new LiveActivityClickListener(SMSFriendContentLiveActivity.this, (byte) 0));

		playImage = (ImageView) findViewById(R.id.sms_friend_content_live_playImage);

		sendLayout = (LinearLayout) findViewById(R.id.sms_friend_content_live_send);
		sendLayout.setOnClickListener(new LiveActivityClickListener(SMSFriendContentLiveActivity.this, (byte) 0));

		helpLayout = (RelativeLayout) findViewById(R.id.sms_live_help);

		// The holder callbacks drive the camera, with surfaceChanged starting a recording and
		// surfaceDestroyed ending it; the push-buffers type is needed for camera preview on older
		// Android versions.
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// 首次运行判断。
		SharedPreferences sp = getSharedPreferences("loginFirset", 0);
		// The "live" key is read before it is written true, so the help overlay appears only on
		// the first opening of this screen and is hidden on later ones.
		Boolean user_first = sp.getBoolean("live", false);
		if (user_first == false) {
			System.out.println("进入了true");
			helpLayout.setVisibility(View.VISIBLE);
		} else {
			System.out.println("进入了false");
			helpLayout.setVisibility(View.GONE);
		}
		sp.edit().putBoolean("live", true).commit();
		helpLayout.setOnClickListener(new LiveHintClickListener(SMSFriendContentLiveActivity.this));
		// A frame chosen in the photo-frame picker (BigHeadPasteHandler) comes in the starting intent.
		if (getIntent().hasExtra("localpath")) {
			// The starting intent takes the same path as a picker result, so it needs the same
			// "localpath", "serverpath" and "id" extras to have any effect.
			onActivityResult(1024, RESULT_OK, getIntent());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Back without repeat opens a confirm dialog whose listeners decide whether to leave;
			// the method returns false in every case.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否退出视频录制？")
					.setPositiveButton(
							"确定",
							new LiveExitDialogListener(SMSFriendContentLiveActivity.this))
					.setNegativeButton(
							"取消",
							new LiveCancelDialogListener(SMSFriendContentLiveActivity.this))
					.show();

		}
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The holder from the callback replaces the stored one, because the recorder previews onto
		// its surface.
		surfaceHolder = holder;
		// 在surfaceChanged中进行录制的开启
		System.out.println("进入了录制。。。");
		// With the flag off, a surface change only stores the holder and records nothing.
		if (recording) {
			// The name joins the cache audio directory, "/M_V", the trimmed user id and the
			// current millisecond time, so two recordings get different names unless they start in
			// the same millisecond.
			videoPath = new CacheDirs(this).getAudioDir() + "/M_V" + AppConfig.getUserInfo().getUID().trim() + System.currentTimeMillis()+".MP4";
			try {
				camera = Camera.open();
				Camera.Parameters parameters = camera.getParameters();

				// setDisplayOrientation exists from API level 8 and setOrientationHint from level
				// 9, so each is called only at or above its level; both turn the picture 90
				// degrees.
				if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
					camera.setDisplayOrientation(90);
				}

				camera.setParameters(parameters);

				List<Camera.Size> sizes = camera.getParameters()
						.getSupportedPreviewSizes();
				// Starting from 640x480, the loop takes any preview size narrower than the current
				// pick, so it ends at the narrowest one. For sizes 1280x720, 640x480, 320x240 and
				// 176x144 it ends at 176x144; if none is narrower than 640, 640x480 stays.
				int width2 = 640;
				int height2 = 480;
				for (int i = 0; i < sizes.size(); i++) {
					if (width2 > sizes.get(i).width) {
						width2 = sizes.get(i).width;
						height2 = sizes.get(i).height;
					}
				}

				// The camera is unlocked so MediaRecorder can take it over, since setCamera needs
				// an unlocked camera.
				camera.stopPreview();
				camera.unlock();

				recorder = new MediaRecorder(); // 创建mediarecorder对象
				recorder.setCamera(camera);
				// MediaRecorder needs this order: sources, then output format, then encoders, then
				// size, preview surface and output file, all before prepare.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
				recorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
				if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
					recorder.setOrientationHint(90);

				}
				
				recorder.setVideoSize(width2, height2);

				recorder.setPreviewDisplay(surfaceHolder.getSurface());

				recorder.setOutputFile(videoPath);

			} catch (Exception e) {
				e.printStackTrace();
				// If the camera opened but the recorder was never created, the camera is freed
				// here; once a recorder exists, cleanup is left to stopRecording.
				if (recorder == null && camera != null) {
					camera.release();
					camera = null;
				}
			}

			try {
				// When setup above failed, recorder is null or only partly configured, prepare or
				// start throws, and the catches below only print, so no timer starts.
				recorder.prepare();
				recorder.start();
				timer = new Timer();
				// A TimerTask cannot be scheduled twice, so each recording gets a new task and
				// Timer; count is reset, and the task runs at once and then every 120 seconds
				// until stopRecording cancels the timer.
				segmentTask = new LiveRecordTimerTask(SMSFriendContentLiveActivity.this);
				count = 0;
				timer.schedule(segmentTask, 0, 120 * 1000);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("销毁了surfaceview");
		// Losing the surface ends any running recording, because the recorder previews onto it.
		stopRecording();
	}

}
