/*
 * Plays a video file named in the starting intent on a SurfaceView, with play and stop buttons, a
 * seek bar and elapsed and total time labels. A timer task and progressHandler feed the progress
 * display once a second, and a background thread fetches the cover image by id. A thread started
 * from surfaceCreated works with the player once the display surface exists. The player is created
 * in onCreate and released either by the back key or in onDestroy.
 */
package com.ixnetix;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.api.XkWebApi;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.util.Timer;
import java.util.TimerTask;

public class SMSPlayLiveActivity extends BaseActivity implements
		SurfaceHolder.Callback {
	SurfaceView videoView;// 播放窗口
	private ImageView coverImage;// 封面图
	Button playButton;// 播放按钮
	private Button stopButton;// 停止按钮
	String videoPath = null;// 视频路径
	private String photoId = null;// 图片id
	TextView elapsedText;// 播放计时
	TextView totalText;// 视频总长
	SeekBar seekBar;// 进度条
	MediaPlayer player;
	boolean ready = false;
	int position = 0;

	/**
	 * Timer and task are created with the activity; the task is scheduled once, in onCreate.
	 */
	Timer progressTimer = new Timer();
	TimerTask progressTask = new ProgressUpdateTask(SMSPlayLiveActivity.this);
	public Handler progressHandler = new PlaybackProgressHandler(SMSPlayLiveActivity.this);

	/**
	 * The value is formatted as total minutes and seconds, so minutes do not wrap each hour.
	 * 83000 gives "01:23" and 3600000 gives "60:00".
	 */
	public static String formatTime(int millis) {
		int seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_play_live);

		videoView = (SurfaceView) findViewById(R.id.sms_play_live__VideoPlayView);
		videoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		videoView.getHolder().addCallback(this);
		videoView.getHolder().setKeepScreenOn(true);

		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(new SeekProgressListener(SMSPlayLiveActivity.this));
		coverImage = (ImageView) findViewById(R.id.sms_play_live__xk);

		playButton = (Button) findViewById(R.id.button1);
		playButton.setOnClickListener(clickListener);

		stopButton = (Button) findViewById(R.id.button2);
		stopButton.setOnClickListener(clickListener);

		elapsedText = (TextView) findViewById(R.id.textViewone);
		totalText = (TextView) findViewById(R.id.textViewtwo);
		try {
			// "vFile" carries the video path and "xkId" the cover id as text; a missing extra
			// leaves its field null.
			videoPath = getIntent().getStringExtra("vFile");
			photoId = getIntent().getStringExtra("xkId");
		} catch (Exception e) {
		}
		// The cover is looked up over SOAP off the main thread. A missing or non-numeric id
		// throws in parseInt and skips the cover.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The SOAP call runs on this thread, and the view update is posted to the main
					// thread, because views may only be changed there.
					final String xkUrl = "http://www.webhost.example/" + XkWebApi.getXkById(Integer.parseInt(photoId));
					runOnUiThread(new Runnable() {
						public void run() {
							coverImage.setVisibility(View.VISIBLE);
							new ImageLoader2(SMSPlayLiveActivity.this).display(xkUrl, coverImage);
						}
					});
				} catch (Exception e) {
				}
			}
		}).start();

		player = new MediaPlayer();

		// 添加定时器
		progressTimer.schedule(progressTask, 1000, 1000);

		Toast.makeText(this, "视频加载中，请稍候...", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// The back key releases the player and sets it to null, so this branch is then skipped and
		// the timer it already cancelled is not touched again.
		if (player != null) {
			player.release();
			player = null;

			progressTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			try {
				// Only a playing video is stopped and released here; otherwise the player is left
				// for onDestroy, and finish runs in both cases.
				if (player.isPlaying()) {
					player.stop();
					player.release();
					player = null;
					progressTimer.cancel();
					progressTimer = null;
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	View.OnClickListener clickListener = new VideoControlClickListener(SMSPlayLiveActivity.this);

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// A new thread is started each time the surface is created, and never before it exists.
		new PlaybackCompletionThread(SMSPlayLiveActivity.this).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}
}
