/*
 * Plays a shared video screen and shows a preview image for the video's linked id. onCreate binds
 * the start, stop and mode buttons to listener objects that take this activity as their argument.
 * The two static helpers replace scaleAnimation, animate startButton, attach a listener for the
 * animation's end and record the direction in scaledUp. The intent's "name" and "xkId" extras fill
 * videoName and liveId, and the id is looked up through XkWebApi to build the preview address.
 */
package com.ixnetix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.api.XkWebApi;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.streammedia.StreamMediaCenter;
import com.ixnetix.streammedia.video.VideoPlayView;

public class ShareVideoPlayActivity extends BaseActivity {

	StreamMediaCenter mediaCenter;
	VideoPlayView videoPlayView;
	String videoName;
	ImageButton startButton;
	ImageButton stopButton;
	ImageButton modeChangeButton;
	ScaleAnimation scaleAnimation;
	/**
	 * True once startPlaying has begun shrinking the start button; stopPlaying clears it again
	 * when it grows the button back.
	 */
	boolean scaledUp = false;
	boolean flipped = false;
	private ImageView livePreview;
	private String liveId = null;

	/**
	 * 开始按钮放大动画
	 */
	static void stopPlaying(ShareVideoPlayActivity activity) {
		// Grows startButton from zero to full size around its own centre over one second, then
		// hands the end of the animation to VideoPlayHideAnimationListener.
		activity.scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		activity.scaleAnimation.setRepeatMode(Animation.REVERSE);
		activity.scaleAnimation.setDuration(1000L);
		activity.startButton.startAnimation(activity.scaleAnimation);
		activity.scaleAnimation.setAnimationListener(new VideoPlayHideAnimationListener(activity));
		activity.scaledUp = false;
	}

	/**
	 * 开始按钮缩小动画
	 */
	static void startPlaying(ShareVideoPlayActivity activity) {
		// Mirror of stopPlaying: sets scaledUp first, shrinks startButton from full size to zero
		// around its centre over one second and hands the end to VideoPlayStreamAnimationListener.
		activity.scaledUp = true;
		activity.scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		activity.scaleAnimation.setRepeatMode(Animation.REVERSE);
		activity.scaleAnimation.setDuration(1000L);
		activity.startButton.startAnimation(activity.scaleAnimation);
		activity.scaleAnimation.setAnimationListener(new VideoPlayStreamAnimationListener(activity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_video_play);
		startButton = (ImageButton) findViewById(R.id.shareVideoStart);
		livePreview= (ImageView) findViewById(R.id.sms_play_live__xk);
		stopButton = (ImageButton) findViewById(R.id.shareVideoStop);
		modeChangeButton = (ImageButton) findViewById(R.id.shareVideoModeChange);
		mediaCenter = new StreamMediaCenter(3, true);
		videoPlayView = (VideoPlayView) findViewById(R.id.sms_friend_content_live__VideoPlayView);
		startButton.setOnClickListener(new VideoPlayStartClickListener(this));
		stopButton.setOnClickListener(new VideoPlayStopClickListener(this));
		modeChangeButton.setOnClickListener(new VideoPlayFlipClickListener(this));
		
		Intent intent = getIntent();
		// Without an intent, videoName and liveId keep their earlier values, and liveId starts as
		// null.
		if(intent != null){
			Bundle bundle = intent.getExtras();
			bundle.getString("url");
			//获取视频名称
			videoName = bundle.getString("name");
			//获取视频关联id
			liveId = bundle.getString("xkId");
		}
		
		  try{
				// liveId must parse as an int: "12" queries getXkById(12) and the returned path is
				// appended to the fixed host, while null or "abc" makes parseInt throw into the
				// catch before any view is changed.
				String xkUrl = XkWebApi.getXkById(Integer.parseInt(liveId));
				String liveImg = "http://www.sharehost.example/" + xkUrl;
			  
				  if(liveId != null && !liveId.trim().equals("")){
						livePreview.setVisibility(View.VISIBLE);
						   // A new ImageLoader2 is created on each onCreate and loads liveImg into
						   // the preview that was just made visible.
						   ImageLoader2 imageLoader = new ImageLoader2(this);
						   imageLoader.display(liveImg, livePreview);
					}
		  }catch(Exception e){
			  // 无效的id时不显示预览图
		  }
				
		
		
	}
}
