/*
 * Runs a tribe chat room screen that can also broadcast live video or audio, choosing its mode by
 * matching the "roomId" intent extra against the ExpType numbers. onCreate wires the views, the
 * emoji grid and listener objects that each receive this activity, and deletes stored messages for
 * the room. For the ONE, THREE and FOUR types it then calls the start listener directly, as if the
 * start button had been tapped. State lives in package-visible fields, and static helpers take the
 * activity as an argument, so code outside an instance can read and change it. Two static fields
 * publish listeners built from this activity, and onDestroy clears them only while they still
 * belong to this instance.
 */
package com.ixnetix;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.TribeSummary;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;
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

public class TribeExpChatActivity extends TribeBaseChatActivity {

	private final String logTag = "TribeExpChatActivity";

	boolean hasJoined = false;
	DatabaseHelper dbHelper;
	List<TribeSummary> messages = new ArrayList<TribeSummary>();

	int expState = 0;
	/**
	 * expStep is 2 for the ONE and THREE room types, and 1 for FOUR or after setExpStepToOne.
	 */
	int expStep = 0;
	List<TribeMember> members;

	String statusText = null;

	/**
	 * Static so it can be reached without a reference to the activity; it is assigned in onCreate
	 * and cleared in onDestroy only if it still wraps this activity.
	 */
	public static ItemFilter itemFilter;
	String filterTarget = "All";

	public static CallStateCallback callStateCallback;

	EditText messageText;
	private View privateMessageView;
	private SmileyParser emojiHelper;
	private Button sendButton;
	GridView faceGrid;
	PopupMenu popup;

	/**
	 * Stays false unless roomId matches ONE; startLive reads it to choose between camera preview
	 * and the audio animation.
	 */
	boolean isVideoMode;
	StreamMediaCenter streamMediaCenter;
	/**
	 * closeStream stops its preview, releases it and then clears the field, so a later call skips
	 * the camera.
	 */
	Camera camera;

	private RelativeLayout liveLayout;
	RelativeLayout videoLayout;
	RelativeLayout helpLayout;
	SurfaceView videoSurface;
	VideoPlayView videoSurface2;
	ImageView videoStartButton; // 开始直播按钮
	ImageView videoStopButton; // 停止直播按钮
	ImageView videoChangeButton; // 前后切换
	ImageButton videoVisibleButton;
	ListView liveList;

	TextView currentPlayUsername;
	TextView videoText;
	ImageView gifImage;
	AnimationDrawable gifAnimation;
	View currentAudioGifArea;

	ScaleAnimation scaleAnimation;

	Button imageButton;
	TimerTextView timerText;

	boolean liveReady = false;

	String selectedUser = "";
	boolean isMicOpen = false;

	PlayChoiceDialog playChoiceDialog;

	/**
	 * Both listeners hold this activity; startListener is also invoked directly from onCreate for
	 * three of the room types.
	 */
	View.OnClickListener stopListener = new LiveToggleClickListener(this);
	private View.OnClickListener startListener = new LiveToggleClickListener2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_chat);

		currentPlayUsername = (TextView) findViewById(R.id.tribe_chat_current_play_username);
		
		gifImage = (ImageView) findViewById(R.id.tribe_chat_gifImage);
		// Eight frames at 500 ms each make a 4 s cycle, which repeats because one-shot is turned
		// off; it is started only for the voice room or for audio broadcasting.
		gifAnimation = new AnimationDrawable();
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif01), 500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif02), 500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif03), 500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif04), 500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif05), 500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif06), 500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif07), 500);
		gifAnimation.addFrame(getResources().getDrawable(R.drawable.gif08), 500);
		gifAnimation.setOneShot(false);
		gifImage.setBackgroundDrawable(gifAnimation);
		
		currentAudioGifArea = findViewById(R.id.tribe_chat_current_audio_gif_area);
		
		// Published through the static field; onDestroy clears it only while it still holds this
		// instance.
		callStateCallback = new GrabFinishCallback(this);

		liveReady = false;

		videoSurface = (SurfaceView) findViewById(R.id.tribe_content_live_Layout_video_Surface);
		videoSurface2 = (VideoPlayView) findViewById(R.id.tribe_content_live_Layout_video_Surface2);

		timerText = new TimerTextView(this);
		privateMessageView = findViewById(R.id.tribe_content_live_Message_private);
		
		privateMessageView.setOnClickListener(new ChatMemberMenuClickListener(this));

		imageButton = (Button) findViewById(R.id.tribe_content_live_Message_image);

		imageButton.setOnClickListener(new EmojiPanelToggleListener(this));

		itemFilter = new ChatMenuItemListener(this);

		// The parser is initialised with this context before the instance used by insertFace is
		// fetched.
		SmileyParser.init(this);
		emojiHelper = SmileyParser.getInstance();

		// The smiley icon ids are boxed into a list in array order, so a grid position maps to the
		// same index in smileyIconIds.
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int id : SmileyResources.smileyIconIds) {
			ids.add(id);
		}

		faceGrid = (GridView) findViewById(R.id.tribe_chat_face_grid);
		FaceGridAdapter faceAdapter = new FaceGridAdapter(this, ids);

		faceGrid.setAdapter(faceAdapter);
		faceGrid.setOnItemClickListener(new EmojiItemClickListener(this));

		dbHelper = new DatabaseHelper(this);

		// 清空聊天记录

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Stored messages for roomJid are deleted on every create, so the room always opens empty;
		// the writable handle is closed right after the delete.
		TribeDao tribeDao = new TribeDao(db);
		tribeDao.deleteMessages(roomJid);
		db.close();

		TribeActivity.addListener(new ChatRoomMessageListener(this));

		videoVisibleButton = (ImageButton) findViewById(R.id.tribe_content_live_Layout_video_visible);
		videoLayout = (RelativeLayout) findViewById(R.id.tribe_content_live_Layout_video);
		liveLayout = (RelativeLayout) findViewById(R.id.tribe_content_live_Layout);

		videoVisibleButton.setOnClickListener(new ChatMoreButtonClickListener(this));

		videoStartButton = (ImageView) findViewById(R.id.tribe_content_live_Layout_video_start);
		videoStartButton.setImageResource(R.drawable.n11);

		Logger.debug(logTag, "当前登陆人帐号： " + AppConfig.getUserInfo().getUSERNAME());

		// Only the room owner, matched against the inherited ownerName, has the start button made
		// visible here; for anyone else it keeps the visibility set in the layout.
		if (AppConfig.getUserInfo().getUSERNAME().equals(ownerName)) {
			videoStartButton.setVisibility(View.VISIBLE);
		}
		videoStopButton = (ImageView) findViewById(R.id.tribe_content_live_Layout_video_stop);
		videoChangeButton = (ImageView) findViewById(R.id.tribe_content_live_Layout_video_change);

		videoStartButton.setOnClickListener(startListener);
		videoStopButton.setOnClickListener(stopListener);
		videoChangeButton.setOnClickListener(new ChatArrowClickListener(this));

		liveList = (ListView) findViewById(R.id.tribe_content_live_list);

		messageText = (EditText) findViewById(R.id.tribe_content_live_Message_Text);

		messageText.setOnTouchListener(new HideOnTouchListener(this));
		
		SendMessageClickListener sendMessageClickListener = new SendMessageClickListener(
				this);

		sendButton = (Button) findViewById(R.id.tribe_content_live_Message_send);
		sendButton.setOnClickListener(sendMessageClickListener);
		boolean[] temp = new boolean[1];
		temp[0] = true;
		if (temp.length > 0 && temp[0]) {
			expState = 0;
		}
		// The n157 send background applies only to a user who is not the creator while expState is
		// 1; in every other case expState is set to 0 and n142 is used.
		if (!AppConfig.getUserInfo().getUSERNAME()
				.equals(getIntent().getStringExtra("createUser"))
				&& expState == 1) {
			setSendEnabled(true);

		} else {
			expState = 0;
			setSendEnabled(false);

		}
		messageText.addTextChangedListener(new InputWatcher(this));

		videoText = (TextView) findViewById(R.id.tribe_content_live_Layout_video_Text);

		helpLayout = (RelativeLayout) findViewById(R.id.tribe_live_help);

		// Each branch compares roomId with an ExpType number as a string; for example, "162"
		// selects THREE, the voice room, and an id that matches none of the four starts nothing.
		if (getIntent().getStringExtra("roomId").equals(
				String.valueOf(ExpType.ONE.getType()))) {// 视频直播
			View videoSurfaceArea = findViewById(R.id.tribe_content_live_Layout_video_Surface_area);
			ViewGroup.LayoutParams params = videoSurfaceArea.getLayoutParams();
			// The surface area is widened to full width with 30 px of side padding, and the play
			// view is made to fill it before the live layout is shown.
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			videoSurfaceArea.setLayoutParams(params);
			videoSurfaceArea.setPadding(30, 0, 30, 0);
			ViewGroup.LayoutParams params2 = videoSurface2.getLayoutParams();
			params2.width = ViewGroup.LayoutParams.FILL_PARENT;
			params2.height = ViewGroup.LayoutParams.FILL_PARENT;
			videoSurface2.setLayoutParams(params2);
			showLiveLayout();
			expStep = 2;
			isVideoMode = true;
			// Simulates a tap on the start button, so the video broadcast begins without user
			// input; isVideoMode is set beforehand so any code the tap reaches sees video mode.
			startListener.onClick(videoStartButton);
		} else if (getIntent().getStringExtra("roomId").equals(
				String.valueOf(ExpType.TWO.getType()))) {
			// nothing to start for this type
		} else if (getIntent().getStringExtra("roomId").equals(
				String.valueOf(ExpType.THREE.getType()))) { // 语音直播
			showLiveLayout();
			expStep = 2;
			isVideoMode = false;
			// isVideoMode is set to false before the simulated tap, so any code it reaches sees
			// audio mode.
			startListener.onClick(videoStartButton);
			currentPlayUsername.setText("语音体验中");
			currentAudioGifArea.setVisibility(View.VISIBLE);
			gifImage.setVisibility(View.VISIBLE);
			gifAnimation.start();
		} else if (getIntent().getStringExtra("roomId").equals(
				String.valueOf(ExpType.FOUR.getType()))) {
			// isVideoMode keeps its default of false for this type.
			expStep = 1;
			startListener.onClick(videoStartButton);
		}
	}

	/**
	 * Shows the video panel and slides liveLayout from one panel height above down to its place,
	 * bouncing over 1 s. The help overlay appears only while the "helplive" flag is unset, and the
	 * flag is written true on every call, so it shows once per install.
	 */
	final void showLiveLayout() {
		videoVisibleButton.setBackgroundResource(R.drawable.n13);
		videoLayout.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
				-videoLayout.getHeight(), 0.0f);
		animation.setInterpolator(new BounceInterpolator());
		animation.setDuration(1000);
		liveLayout.startAnimation(animation);
		SharedPreferences setting = getSharedPreferences("loginFirset", 0);
		Boolean user_first = setting.getBoolean("helplive", false);
		if (user_first) {// 第二次
			System.out.println("进入了true");
			helpLayout.setVisibility(View.GONE);
		} else {// 第一次
			System.out.println("进入了false");
			helpLayout.setVisibility(View.VISIBLE);
		}
		setting.edit().putBoolean("helplive", true).commit();
		
		helpLayout.setOnClickListener(new HideViewClickListener(this));
	}

	static void setExpStepToOne(TribeExpChatActivity activity) {
		activity.expStep = 1;
	}

	// 关闭推流并释放摄像头
	static void closeStream(TribeExpChatActivity activity) {
		if (activity.streamMediaCenter != null) {
			activity.streamMediaCenter.close();
			if (activity.camera != null) {
				try {
					activity.camera.stopPreview();
					activity.camera.release();
					// Clearing the field makes a second closeStream skip the camera instead of
					// releasing it twice.
					activity.camera = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Undoes showLiveLayout's visibility and button background, without any animation.
	 */
	static void hideLiveLayout(TribeExpChatActivity activity) {
		activity.videoVisibleButton.setBackgroundResource(R.drawable.n13_02);
		activity.videoLayout.setVisibility(View.GONE);
	}

	/**
	 * In video mode the surface is shown and camera work is left to a holder callback, whose
	 * methods the holder calls as the surface is created and changed. In audio mode only the
	 * looping animation is shown.
	 */
	protected final void startLive() {
		if (isVideoMode) {
			statusText = "我 正在直播视频";
			videoSurface.setVisibility(View.VISIBLE);

			// Push-buffer surfaces are required for camera preview on older Android versions and
			// are ignored on newer ones.
			videoSurface.getHolder().setType(
					SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			videoSurface.getHolder().addCallback(
					new CameraPreviewCallback(this));
		} else {
			statusText = "我 正在直播音频";
			currentAudioGifArea.setVisibility(View.VISIBLE);
			gifImage.setVisibility(View.VISIBLE);
			gifAnimation.start();
		}
		videoText.setText(statusText);
		// Video mode shows the live layout again; audio mode leaves the panel as it is.
		if (isVideoMode) {
			showLiveLayout();
		}
		// pause() is called only when a session exists, is ready and is not paused, so music does
		// not play over the broadcast.
		if (AppApplication.getInstance().getLiveSession() != null
				&& AppApplication.getInstance().getLiveSession().isReady()
				&& !AppApplication.getInstance().getLiveSession().isPaused()) {
			AppApplication.getInstance().getLiveSession().pause();
		}
		// The tick listener is attached after the broadcast state is set, so each countdown tick
		// sees the current mode.
		timerText.setTickListener(new CountdownTickListener(this));
	}

	/**
	 * Resource names look like "package:type/entry", so the part after "/" is the face key. With
	 * 133 of 140 chars typed, 7 remain; a face named "smile" fits and is inserted as "[smile]" at
	 * the cursor.
	 */
	public final void insertFace(int resourceId) {
		String face = getResources().getResourceName(resourceId).split("/")[1]
				.toString();

		// Free space under a 140-character cap; a face needs its own length plus 2 for the
		// brackets.
		int len = 140 - messageText.length();
		if (len >= face.length() + 2) {
			// The text is inserted at the selection start, replacing nothing; the bracketed key
			// goes through replaceSmileys before insertion.
			messageText.getText().insert(messageText.getSelectionStart(),
					emojiHelper.replaceSmileys("[" + face + "]"));
		}
	}

	/**
	 * Only the send button's background changes; its click listener stays attached in both cases.
	 */
	public final void setSendEnabled(boolean isOwner) {
		if (isOwner) {
			sendButton
					.setBackgroundResource(R.drawable.n157);
		} else {
			sendButton.setBackgroundResource(R.drawable.n142);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug(logTag, "部落聊天页面退出");
			// When the emoji grid is visible, the first back press only hides it and is consumed;
			// the next one gets default handling.
			if (faceGrid.isShown()) {
				faceGrid.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Each static is cleared only if it still wraps this activity, so a newer chat screen that
		// replaced it keeps its listener.
		if (itemFilter instanceof ChatMenuItemListener && ((ChatMenuItemListener) itemFilter).activity == this)
			itemFilter = null;
		if (callStateCallback instanceof GrabFinishCallback && ((GrabFinishCallback) callStateCallback).activity == this)
			callStateCallback = null;
		super.onDestroy();
	}
}
