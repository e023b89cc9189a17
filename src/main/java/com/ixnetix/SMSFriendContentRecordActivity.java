/*
 * Records Speex audio into a cache file as soon as the screen opens, showing an animated wave and
 * a running timer. startRecording switches the buttons to their recording look, builds a new file
 * path, starts the stream library's Speex recorder and marks the screen busy. Helper listener
 * classes toggle recording, playback and saving, and markIdle lets them mark the screen free
 * again. The first-visit help overlay uses its own preference key, and onDestroy stops any
 * recording still in progress.
 */
package com.ixnetix;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.CacheDirs;
import com.ixnetix.streammedia.StreamMediaCenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class SMSFriendContentRecordActivity extends BaseActivity {

	private LinearLayout sendLayout;
	Chronometer recordTime;// 录制计时器
	LinearLayout playLayout;// 预览
	ImageView playImage;// 录制回放
	GifView recorderGif;// 语音波形
	ImageView recorderImage;// 语音波形
	String recordPath = null;// 录音路径
	SimpleDateFormat dateFormat;
	String recordDate;
	/**
	 * idle turns false only after a successful startRecording and turns true again through
	 * markIdle.
	 */
	boolean idle = true;// 空闲标记：true空闲
	boolean ready = true;// 就绪标记：true就绪
	Timer refreshTimer = null;// 定时器
	RelativeLayout helpLayout;// 帮助
	long startTime = 0;// 刻度开始位置
	ImageView startImage;// 录制开始
	LinearLayout startLayout;// 开始
	StreamMediaCenter streamCenter;// 录音库对象

	Handler handler = new RecordHandler(SMSFriendContentRecordActivity.this);

	final void startRecording() {
		try {
			startLayout.setBackgroundResource(R.drawable.n40_03);
			startImage.setImageResource(R.drawable.n178);
			playLayout.setBackgroundResource(R.drawable.n40);
			playImage.setImageResource(R.drawable.n55);
			recorderGif.setVisibility(View.VISIBLE);
			recorderImage.setVisibility(View.GONE);
			// The audio directory is created before the path is built, because the recorder writes
			// straight into it.
			File path = new File(new CacheDirs(this).getAudioDir().toString());
			if (!path.exists()) {
				path.mkdirs();
			}
			// The name joins the audio directory, "/M_A", the trimmed user id and the millisecond
			// time, with a ".spx" ending.
			recordPath = new CacheDirs(this).getAudioDir()+"/M_A" + AppConfig.getUserInfo().getUID().trim() + System.currentTimeMillis()+".spx";
			Toast.makeText(this, "开始录音", Toast.LENGTH_SHORT).show();
			// The chronometer base is reset just before recording starts, so it counts from 00:00.
			recordTime.setBase(SystemClock.elapsedRealtime());
			streamCenter.startRecordSpeex(recordPath);
			recordTime.start();
			recordDate = dateFormat.format(new Date());
			streamCenter.setStreamMediaCenterListener(new RecordVolumeListener(SMSFriendContentRecordActivity.this));
			// Reached only if every earlier step succeeded; any exception goes to the catch and
			// leaves idle true.
			idle = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 标记为空闲
	static void markIdle(SMSFriendContentRecordActivity activity) {
		activity.idle = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_friend_content_recorder);

		recordTime = (Chronometer) findViewById(R.id.sms_friend_content_recorder_time);
		recorderImage = (ImageView) findViewById(R.id.recorder_image);
		recorderGif=(GifView)this.findViewById(R.id.recorder_gifImage);
		recorderGif.a(GifView.GifImageType.COVER);
		recorderGif.a(386, 363);
		recorderGif.a(R.drawable.recorder);
		helpLayout = (RelativeLayout) findViewById(R.id.sms_recoder_help);

		// 首次运行判断。
		SharedPreferences sp = getSharedPreferences("loginFirset", 0);
		// The "recoder" key is read before it is written true, so the help overlay shows only on
		// the first opening.
		Boolean user_first = sp.getBoolean("recoder", false);
		if (user_first == false) {
			System.out.println("进入了true");
			helpLayout.setVisibility(View.VISIBLE);
		} else {
			System.out.println("进入了false");
			helpLayout.setVisibility(View.GONE);
		}
		sp.edit().putBoolean("recoder", true).commit();
		helpLayout.setOnClickListener(new RecordHideClickListener(SMSFriendContentRecordActivity.this));

		startLayout = (LinearLayout) findViewById(R.id.sms_friend_content_recorder_start);
		startImage = (ImageView) findViewById(R.id.sms_friend_content_recorder_startImage);
		playLayout = (LinearLayout) findViewById(R.id.sms_friend_content_recorder_play);
		playImage = (ImageView) findViewById(R.id.sms_friend_content_recorder_playImage);
		sendLayout = (LinearLayout) findViewById(R.id.sms_friend_content_recorder_send);

		// Both streamCenter and dateFormat must exist before the automatic start below; if
		// startRecording ran earlier, it would fail into its catch.
		streamCenter = new StreamMediaCenter(1,true);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// 自动启动录音
		startRecording();

		startLayout.setOnClickListener(new RecordToggleClickListener(SMSFriendContentRecordActivity.this));
		playLayout.setOnClickListener(new RecordPlayToggleListener(SMSFriendContentRecordActivity.this));
		sendLayout.setOnClickListener(new RecordSaveClickListener(SMSFriendContentRecordActivity.this));
	}

	@Override
	protected void onDestroy() {
		// A recording still running when the screen is left ends here, which closes its file.
		streamCenter.stopRecordSpeex();
		super.onDestroy();
	}
}
