/*
 * Tribe chat screen that can also push a live audio or video stream. `onCreate` lets the base
 * class fill the room fields and `ownerName`, clears the room's stored messages and wires each
 * view to a listener class built around this activity. `startLive` builds a stream name and
 * updates the shared `MicLiveState` from the message service binder. It then connects the audio or
 * video `StreamMediaCenter`, and on a successful record it broadcasts the live status, refreshes
 * the room subject and starts the timer. Static fields and static helpers that take the activity
 * let other classes reach the current instance.
 */
package com.ixnetix;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.TribeSummary;
import com.ixnetix.pocketlife.model.api.MicroBoPusher;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.service.MessageServiceBinder;
import com.ixnetix.pocketlife.utils.CallStateCallback;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.SmileyParser;
import com.ixnetix.pocketlife.utils.SmileyResources;
import com.ixnetix.pocketlife.view.adapter.FaceGridAdapter;
import com.fenravel.ItemFilter;
import com.fenravel.PlayChoiceDialog;
import com.fenravel.PopupMenu;
import com.fenravel.TimerTextView;
import com.ixnetix.streammedia.StreamMediaCenter;
import com.ixnetix.streammedia.video.VideoPlayView;

import java.util.ArrayList;
import java.util.List;

public class TribeChatActivity extends TribeBaseChatActivity {
	private final String tag = "TribeChatActivity";
	private View privateMessageButton;
	Button imageButton;
	private Button sendButton;
	private RelativeLayout liveLayout;// 直播控制整体layout
	RelativeLayout liveHelpLayout;// 直播帮助layout
	EditText messageEditText;
	TextView liveStatusText;// 直播状态文
	TextView currentPlayUsername;
	ImageButton videoVisibleButton;// 设置直播窗口显示隐藏
	RelativeLayout liveVideoLayout;// 直播视频控制部分Layout
	ImageView videoStartButton;// 开始直播按钮
	ImageView videoStopButton;// 停止直播按钮
	ImageView videoChangeButton;// 摄像头切换按钮

	/**
	 * Set to a `TribeChatPlayCallback` in `onCreate` and cleared in `onDestroy` when this instance
	 * still owns it.
	 */
	public static CallStateCallback callStateCallback;
	View currentAudioGifArea;// 语音播放gif
	ImageView currentGifImage;// 语音播放gif
	AnimationDrawable gifAnimation;// 显示gif的动画类

	/**
	 * Reset to false on every `onCreate`.
	 */
	boolean flagQ;
	boolean flagO = false;
	DatabaseHelper dbHelper;

	/** 存放聊天信息的集合 **/
	List<TribeSummary> chatItems = new ArrayList<TribeSummary>();

	/**
	 * Reset to null by every new instance in `onCreate`.
	 */
	public static String liveUsername;
	static TribeChatActivity instance;

	/** 直播状态 **/
	int liveState = 0;
	/**
	 * Set to 1 by `requestLive` just before `startLive` runs.
	 */
	int liveRequestState = 0;
	ScaleAnimation scaleAnimation;

	/** 部落成员集合 */
	List<TribeMember> tribeMembers;
	String liveStatusMessage = null;

	private SurfaceView videoSurface;
	VideoPlayView videoPlayView;
	private SmileyParser faceManager;
	GridView faceGrid;
	StreamMediaCenter videoStreamCenter;
	StreamMediaCenter audioStreamCenter;
	RelativeLayout currentVideoLayout;
	ListView liveMessageList;
	TimerTextView liveTimerText;// 当前播放直播秒表对象

	PopupMenu liveWidget;
	public static ItemFilter itemFilter;
	boolean isVideoMode;// 是否视频直播模式，false为音频直播
	String filterType = "All";// 成员列表过滤条件，默认所有
	PlayChoiceDialog shareDialog;

	String lastSentText = "";
	/**
	 * Set only when sharing is enabled. The same value goes into the pushed stream name and the
	 * link built by `publishShare`.
	 */
	String videoTimestamp;
	boolean flagR = false;
	/**
	 * Decides both whether `startLive` uses a timestamped mp4 stream name and whether
	 * `publishShare` does anything.
	 */
	boolean isShareEnabled;

	public TribeChatActivity() {
	}

	/** 短促震动提示 */
	static void vibrate(TribeChatActivity activity) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(VIBRATOR_SERVICE);
		// A 0 ms delay then 250 ms of vibration; repeat index -1 plays the pattern once.
		long[] pattern = new long[] { 0, 250 };
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * Static bridge so other classes holding the activity can reach `refreshLiveState`.
	 */
	static void updateLiveState(TribeChatActivity activity, boolean[] judge) {
		activity.refreshLiveState(judge);
	}

	/** 改变发送按钮状态，无直播时无法发放文字 **/
	void refreshLiveState(boolean... judge) {
		// Only a true first argument sets `liveState` to 1; null or an empty array leaves it
		// unchanged.
		if (judge != null && judge.length > 0 && judge[0]) {
			liveState = 1;
		}
		// Sending is enabled only for a user other than the "createUser" extra while `liveState`
		// is 1. `onCreate` passes true, so a non-creator starts enabled, while the creator is
		// forced to `liveState` 0 and a disabled look.
		if (!AppConfig.getUserInfo().getUSERNAME()
				.equals(getIntent().getStringExtra("createUser"))
				&& liveState == 1) {// 非直播人，点击直播，写文字
			setSendButtonState(true);
		} else {// 非直播人，未点击直播，不能写文字
			liveState = 0;
			setSendButtonState(false);
		}
	}

	/** 显示直播操作指导 */
	final void showLiveHelp() {
		// Shows the video controls and bounces the whole live layout down from minus the video
		// layout's height over 1000 ms.
		videoVisibleButton.setBackgroundResource(R.drawable.n13);
		liveVideoLayout.setVisibility(View.VISIBLE);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				-liveVideoLayout.getHeight(), 0);
		BounceInterpolator interpolator = new BounceInterpolator();
		translateAnimation.setInterpolator(interpolator);
		translateAnimation.setDuration(1000);
		liveLayout.startAnimation(translateAnimation);

		// The "helplive" flag in the "loginFirset" prefs means the help overlay appears only on
		// the first call. The flag is then written true on every call.
		SharedPreferences share = this.getSharedPreferences("loginFirset",
				MODE_PRIVATE);
		Boolean FIRSTPOST = share.getBoolean("helplive", false);
		if (FIRSTPOST) {
			System.out.println("进入了true");
			liveHelpLayout.setVisibility(View.GONE);
		} else {
			System.out.println("进入了false");
			liveHelpLayout.setVisibility(View.VISIBLE);
		}
		share.edit().putBoolean("helplive", true).commit();

		// Taps on the overlay are handled by `TribeChatHideListener`.
		liveHelpLayout.setOnClickListener(new TribeChatHideListener(this));
	}

	/** 关闭当前推流 */
	static void closeStream(TribeChatActivity activity) {
		// Closes only the center that matches the current mode; the other one is left untouched.
		if (activity.isVideoMode) {
			if (activity.videoStreamCenter != null) {
				activity.videoStreamCenter.close();
			}
		} else if (activity.audioStreamCenter != null) {
			activity.audioStreamCenter.close();
		}
	}

	/** 一键分享当前直播 */
	static void publishShare(TribeChatActivity activity) {
		// The link repeats the mp4 stream name from `startLive` with the same `videoTimestamp`, so
		// `startLive` must have run with sharing on for the two to match.
		if (activity.isShareEnabled) {
			MicroBoInfo info = new MicroBoInfo();
			info.setContent("微部落 " + activity.getIntent().getStringExtra("roomName")
					+ " 一键分享的" + (activity.isVideoMode ? "视频" : "语音"));
			info.setVideoLink("mp4:" + ExtMessage.Type.WN.toString() + "_" + activity.roomId + "_"
					+ activity.videoTimestamp);
			info.setVideoUrl("rtmp://media.example:1935/sip/");
			Logger.debug("TribeChatActivity", "调用接口发布分享(一键分享),接口返回值： "
					+ MicroBoPusher.pushMicroBo(info, activity.roomId));
		}
	}

	/** 隐藏直播视频控制部分 */
	static void hideVideoLayout(TribeChatActivity activity) {
		// Reverses the `showLiveHelp` display: swaps the toggle icon and hides the video controls,
		// without animation.
		activity.videoVisibleButton.setBackgroundResource(R.drawable.n13_02);
		activity.liveVideoLayout.setVisibility(View.GONE);
	}

	static void requestLive(TribeChatActivity activity) {
		// Marks that live was requested, then goes through the normal start path.
		activity.liveRequestState = 1;
		activity.startLive();
	}

	/** 开始直播 */
	protected final void startLive() {
		// For roomId 42 the name is the WN type string plus "_42". With sharing on it becomes
		// "mp4:" + that + "_" + the current millis.
		String strStreamName = ExtMessage.Type.WN.toString() + "_" + roomId;
		if (isShareEnabled) {
			videoTimestamp = String.valueOf(System.currentTimeMillis());
			strStreamName = "mp4:" + strStreamName + "_" + videoTimestamp;
		}

		MessageServiceBinder messageSBinder = AppApplication.getInstance().getMessageServiceBinder();
		String currentRoomJid = roomJid;
		// The `MicLiveState` from the binder is changed in place here, before connecting. These
		// changes are not undone if the connect or record step below fails.
		MicLiveState msg = messageSBinder.getMicLiveState();
		msg.setLive(true);
		// When the mic is not open and mic members exist, only the first member is marked "live".
		if (!msg.isOpenMic()&&!msg.getMicMembers().isEmpty()) {
			msg.getMicMembers().get(0).setLiveState("live");
		}
		// The advertised stream URL is the push base plus the same stream name passed to
		// `Connect`.
		msg.setLiveStream("rtmp://media.example:1935/sip/" + strStreamName);
		msg.setChangeField(3);
		String url = "rtmp://media.example:1935/sip/";// 默认推流地址
		int iRet = 0;
		// Video mode sets live state 2 and uses the video center; audio mode sets 1 and uses the
		// audio center.
		if (isVideoMode) {
			liveStatusMessage = "我 正在直播视频";
			msg.setLiveState(2);
			iRet = videoStreamCenter.Connect(url, strStreamName);
		} else {
			liveStatusMessage = "我 正在直播音频";
			msg.setLiveState(1);
			iRet = audioStreamCenter.Connect(url, strStreamName);
		}

		// The status text is set even if the connection below fails.
		liveStatusText.setText(liveStatusMessage);
		// Only a return of 1 counts as connected; any other value skips recording, broadcasting
		// and the timer.
		if (iRet == 1) {// 打开推流结果
			// Video records into `videoSurface`; audio records with a null surface.
			boolean flagResult = isVideoMode ? videoStreamCenter.RecordStream(videoSurface) : audioStreamCenter.RecordStream(null);
			if (flagResult) {
				//发送直播状态
				ExtMessageSender.sendLiveStatus(roomJid, roomId, roomName, isVideoMode, 1, videoTimestamp);
					
				//刷新互动房间公告
				MessageServiceBinder _messageSBinder = AppApplication.getInstance().getMessageServiceBinder();
				String _roomId = roomJid;
				MicLiveState _msg = msg;
				// Publishes the same mutated state object as the room subject.
				_messageSBinder.setRoomSubject(_msg);
				if (isVideoMode) {
					// The help overlay appears only in video mode for someone other than the
					// creator. A missing "createUser" extra makes this throw
					// `NullPointerException`.
					if(!getIntent().getStringExtra("createUser").equals( AppConfig.getUserInfo().getUSERNAME() ) ){
						showLiveHelp();
					}
				}
				// Pauses the app's shared media player only when it exists, is playing and is not
				// already paused.
				if(null!=AppApplication.getInstance().getMediaPlayer()){
					if(AppApplication.getInstance().getMediaPlayer().isPlaying()){
						if(!AppApplication.getInstance().getMediaPlayer().isPaused()){
							 AppApplication.getInstance().getMediaPlayer().pause();
						}
					}
				}
				
				// The timer starts only after recording has begun.
				liveTimerText.startTimer(new TribeChatPlayProgressListener(this));
			}
		}
	}

	/**
	 * 表情选择Grid的项点击处理
	 * 
	 * @param resId
	 */
	public final void insertEmoji(int resId) {
		// `getResourceName` returns "package:type/entry", so index 1 after splitting on "/" is the
		// entry name, which is wrapped in brackets as the face text.
		String[] picPaths = getResources().getResourceName(resId).split("/");
		String faceText = picPaths[1].toString();
		// Input is capped at 140 chars and the face needs its name plus 2 brackets. With 135 chars
		// typed, a 5-letter name needs 7 free and is skipped.
		int editLength = 140 - messageEditText.length();
		if (editLength >= faceText.length() + 2) {
			CharSequence spannableString = faceManager
					.replaceSmileys("[" + faceText + "]");
			// The face is inserted at the cursor rather than appended at the end.
			messageEditText.getText().insert(
					messageEditText.getSelectionStart(), spannableString);
		}
	}

	/** 设置右边发送按钮状态 ，是否已经可以发言 */
	public final void setSendButtonState(boolean state) {
		// Only the background changes; the button stays clickable either way.
		if (state) {
			sendButton.setBackgroundResource(R.drawable.n157);
		} else {
			sendButton.setBackgroundResource(R.drawable.n142);
		}
	}

	/** 重写onCreate初始化数据 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base `onCreate` must run first, since it fills `roomJid` and `ownerName`, which are
		// used further down.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_chat);
		// Static fields here (liveUsername, instance, callStateCallback, itemFilter) are reset or replaced by
		// every new instance.
		liveUsername = null;
		instance = this;
		// Both centers are created up front, and `startLive` and `closeStream` pick one by
		// `isVideoMode`.
		videoStreamCenter = new StreamMediaCenter(3, false);
		audioStreamCenter = new StreamMediaCenter(1, false);

		currentPlayUsername = (TextView) findViewById(R.id.tribe_chat_current_play_username);
		currentGifImage = (ImageView) findViewById(R.id.tribe_chat_gifImage);
		// Eight frames at 500 ms each, looping, give a 4-second cycle.
		gifAnimation = new AnimationDrawable();
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif01),
				500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif02),
				500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif03),
				500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif04),
				500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif05),
				500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif06),
				500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif07),
				500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif08),
				500);
		gifAnimation.setOneShot(false);
		currentGifImage.setBackgroundDrawable(gifAnimation);

		currentAudioGifArea = findViewById(R.id.tribe_chat_current_audio_gif_area);

		callStateCallback = new TribeChatPlayCallback(this);
		flagQ = false;
		videoSurface = (SurfaceView) findViewById(R.id.tribe_content_live_Layout_video_Surface);
		videoPlayView = (VideoPlayView) findViewById(R.id.tribe_content_live_Layout_video_Surface2);
		// The timer view is built in code rather than looked up in the layout.
		liveTimerText = new TimerTextView(this);
		privateMessageButton = findViewById(R.id.tribe_content_live_Message_private);
		privateMessageButton.setOnClickListener(new MemberListClickListener(this));
		imageButton = (Button) findViewById(R.id.tribe_content_live_Message_image);
		imageButton.setOnClickListener(new EmojiToggleClickListener(this));

		itemFilter = new MenuItemSelectListener(this);

		// `init` must come before `getInstance` for the parser to be set up.
		SmileyParser.init(this);
		faceManager = SmileyParser.getInstance();
		ArrayList<Integer> listIcons = new ArrayList<Integer>();
		// Copies the static icon id array into a list for the grid adapter.
		for (int i = 0, size = SmileyResources.smileyIconIds.length; i < size; i++) {
			listIcons.add(SmileyResources.smileyIconIds[i]);
		}

		faceGrid = (GridView) findViewById(R.id.tribe_chat_face_grid);
		FaceGridAdapter faceGridAdapter = new FaceGridAdapter(this,
				listIcons);
		faceGrid.setAdapter(faceGridAdapter);
		faceGrid
				.setOnItemClickListener(new MessageItemClickListener(this));

		/* 初始化db */

		dbHelper = new DatabaseHelper(this);
		// Stored messages for this room are deleted every time the screen is created, and the
		// database is closed right after.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		TribeDao tribeDao = new TribeDao(db);
		tribeDao.deleteMessages(roomJid);
		db.close();
		
		// /////加上监听 ////////////
		TribeActivity.addListener(new TribeChatListener(
				this));
		videoVisibleButton = (ImageButton) findViewById(R.id.tribe_content_live_Layout_video_visible);
		liveVideoLayout = (RelativeLayout) findViewById(R.id.tribe_content_live_Layout_video);
		liveLayout = (RelativeLayout) findViewById(R.id.tribe_content_live_Layout);

		videoVisibleButton.setOnClickListener(new ToggleClickListener(this));
		videoStartButton = (ImageView) findViewById(R.id.tribe_content_live_Layout_video_start);
		videoStartButton.setImageResource(R.drawable.n11);
		Logger.debug(tag, "当前登陆人帐号： " + AppConfig.getUserInfo().getUSERNAME());
		// The start button is made visible only for the owner chosen by the base class; a null
		// `ownerName` never matches, so the layout's default visibility stays.
		if (AppConfig.getUserInfo().getUSERNAME()
				.equals(ownerName)) {
			videoStartButton.setVisibility(View.VISIBLE);// 设置如果是职权人，才可以开启直播
		}

		videoStopButton = (ImageView) findViewById(R.id.tribe_content_live_Layout_video_stop);
		videoChangeButton = (ImageView) findViewById(R.id.tribe_content_live_Layout_video_change);
		// These listeners come from field initializers, so they already exist when `onCreate`
		// runs.
		videoStartButton.setOnClickListener(startClickListener);
		videoStopButton.setOnClickListener(stopClickListener);

		videoChangeButton.setOnClickListener(new CameraSwitchClickListener(this));

		liveMessageList = (ListView) findViewById(R.id.tribe_content_live_list);

		messageEditText = (EditText) findViewById(R.id.tribe_content_live_Message_Text);
		messageEditText.setOnTouchListener(new TribeChatTouchListener(this));
		TribeChatSendClickListener sendClickListener = new TribeChatSendClickListener(
				this);
		sendButton = (Button) findViewById(R.id.tribe_content_live_Message_send);
		sendButton.setOnClickListener(sendClickListener);

		// `sendButton` must already be assigned, because this calls `setSendButtonState`.
		refreshLiveState(true);
		messageEditText.addTextChangedListener(new TribeChatInputWatcher(this));
		// These two views are assigned last, so `startLive` and `showLiveHelp` must not run before
		// `onCreate` finishes.
		liveStatusText = (TextView) findViewById(R.id.tribe_content_live_Layout_video_Text);
		liveHelpLayout = (RelativeLayout) findViewById(R.id.tribe_live_help);
	}

	/** 按Back键时，表情面板显示则先收起 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Logger.debug(tag, "部落聊天页面退出");
			// The first Back press only hides the face grid and consumes the event; the next one
			// reaches the default handling.
			if (faceGrid.isShown()) {
				faceGrid.setVisibility(View.GONE);
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Statics are cleared only if this is still the current instance, so destroying an older
		// screen leaves a newer one's references in place. `liveUsername` is not touched here.
		if (instance == this) {
			instance = null;
			callStateCallback = null;
			itemFilter = null;
		}
		super.onDestroy();
	}

	/**
	 * 开始直播
	 */
	View.OnClickListener startClickListener = new LiveButtonClickListener(this);
	
	/**
	 * 停止直播
	 */
	View.OnClickListener stopClickListener = new TribeChatVideoClickListener(this);
}
