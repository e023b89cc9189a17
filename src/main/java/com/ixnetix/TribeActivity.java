/*
 * Hosts a tribe room: it registers broadcast and incoming-call listeners, loads the room's
 * MicGrabSettings from the local database into the static currentTribe, and embeds three child
 * activities as ViewPager pages under a tab bar with a sliding cursor. It also starts or switches
 * the shared background-music player to this room's track, sends a newly chosen track list to the
 * server when a picker returns, and intercepts the back key so a user who is live must confirm
 * leaving. onDestroy undoes the registrations, announces the exit, resets the mic state when the
 * room's creator had the mic open, and leaves the room.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicGrabSettings;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.service.MessageServiceBinder;
import com.ixnetix.pocketlife.utils.CallStateCallback;
import com.ixnetix.pocketlife.utils.CallStateMonitor;
import com.ixnetix.pocketlife.utils.Logger;
import com.fenravel.PickerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class TribeActivity extends BaseActivity {

	/**
	 * Shared by every instance: addListener appends to it and onDestroy clears it, so listeners
	 * added for one room do not carry into the next.
	 */
	static List<TribeEventListener> listeners = new ArrayList<TribeEventListener>();
	
	/**
	 * 注册部落事件监听器
	 */
	public static void addListener(TribeEventListener listener) {
		// Null listeners are dropped rather than stored.
		if (listener != null) {
			TribeActivity.listeners.add(listener);
		}
	}
	
	/**
	 * Filled in onCreate from the database row for the intent's typeId and set back to null in
	 * onDestroy; being static, it holds whatever the most recent onCreate or onDestroy left.
	 */
	public static MicGrabSettings currentTribe;
	long timestamp;
	/**
	 * Time string of the last background-music change request, set in onActivityResult and sent
	 * with that request.
	 */
	String sendTime;
	ImageView refreshButton;
	CheckBox deleteMemberBox;
	
	ImageView musicButton;		//背景音乐按钮
	
	ViewPager viewPager;
	
	/**
	 * 管理内嵌页面的Activity
	 */
	private LocalActivityManager activityManager;
	
	/**
	 * 标题文本控件
	 */
	private TextView headText;
	
	/**
	 * 内容图标
	 */
	ImageView contentImage;
	
	/**
	 * 顶部导航
	 */
	private RadioGroup tabGroup;
	
	RadioButton hotButton;
	RadioButton liveButton;
	RadioButton memberButton;
	
	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver;
	
	/**
	 * 来电
	 */
	private CallStateCallback callback;
	
	private DatabaseHelper dbHelper;
	
	/**
	 * 等待进度框
	 */
	ProgressDialog progressDialog;
	
	/**
	 * 引导层
	 */
	RelativeLayout helpLayout;
	
	/**
	 * 存放左右滑动View页
	 */
	private List<View> pageViews;
	
	/**
	 * 滑动页面的游标
	 */
	ImageView cursorImage;
	
	/**
	 * 页面偏移量
	 */
	int cursorOffset = 0; 	
	
	/**
	 * 游标宽度
	 */
	int cursorWidth;
	
	/**
	 * 默认显示的页面
	 */
	int defaultTab = 1;	
	
	boolean running = true;
	
	boolean musicUpdated;
	
	/**
	 * 背景音乐清单
	 */
	List<Map<String,String>> fileList = new ArrayList<Map<String,String>>();
	
	Timer timer = null;
	
	Handler handler = new TribeHandler(this);
	
	/**
	 * 启动Activity并返回其窗口的View
	 * @param key
	 * @param intent
	 * @return
	 */
	private View createTabView(String key, Intent intent) {			
		// dispatchCreate must have run on activityManager first, as onCreate ensures; the returned
		// decor view becomes a ViewPager page while the child activity stays managed under key.
		return activityManager.startActivity(key, intent).getDecorView(); 
	}
	
	/**
	 * 拦截返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back-key event, down or up, is consumed; only the first ACTION_DOWN with no
		// repeats acts, so holding the key does not stack dialogs or finish twice.
		boolean dispatch = false;
		// 如果点了返回键：
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 当前用户正在直播时：
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0
					&& AppConfig.getUserInfo().getUSERNAME().equals(
							TribeChatActivity.liveUsername)) {
				// 拦截事件
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Reached when the current user's name equals TribeChatActivity.liveUsername;
				// "yes" hands over to TribeExitConfirmListener, "no" only closes the dialog.
				builder.setTitle("提示");
				builder.setMessage("微部落直播中，是否退出直播？");
				builder.setPositiveButton("是", new TribeExitConfirmListener(this));
				builder.setNegativeButton("否", null).create().show();
			} else if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				// 退出部落，退出Activity
				if (TribeChatActivity.itemFilter == null
						|| !TribeChatActivity.itemFilter.filter(new PickerItem(
								R.drawable.n210, "退出部落",
								Integer.valueOf(6)), 6)) {
					// Finishes unless TribeChatActivity.itemFilter is set and accepts the
					// exit-tribe item with code 6; in that case the back press only reaches the
					// filter.
					finish();
				}
			}
			dispatch = true;
		} else {
			dispatch = super.dispatchKeyEvent(event);

		}
		return dispatch;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only results for request code 0 that carry data are handled, and the "updateMusic" extra
		// decides whether a change is sent.
		if (requestCode == 0 && resultCode == RESULT_OK && intent != null) {
			musicUpdated = intent.getBooleanExtra("updateMusic", false);
			if (musicUpdated) {
				String fileNameString = intent.getStringExtra("fileName").replace("mp3", "m4a");
				StringBuffer sb = new StringBuffer(fileNameString);
				// Starting at 1 lets the new file replace position 0 and keeps the rest: with
				// fileList names [x, y, z] and choice "n.mp3", the sent list is "n.m4a|y|z".
				for (int i=1; i<fileList.size(); i++) {
					sb.append("|");
					sb.append(fileList.get(i).get("fileName"));
				}
				
				String roomId = getIntent().getStringExtra("roomId");
				sendTime = String.valueOf(System.currentTimeMillis());
				
				// Message 4 is posted before the network call and message 5 only when
				// sendMusicPlay returns false, so the handler sees either 4 alone or 4 then 5.
				handler.sendEmptyMessage(4);
				// 向服务器发送背景音乐更换指令
				if (!ExtMessageSender.sendMusicPlay(roomId, sb.toString(), "0", sendTime)) {
					handler.sendEmptyMessage(5);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_nav);

		dbHelper = new DatabaseHelper(this);

		// 刷新按钮
		refreshButton = (ImageView) findViewById(R.id.imgrefresh);
		refreshButton.setOnClickListener(new TribeMembersFirstClickListener(this));
		// 删除成员按钮
		deleteMemberBox = (CheckBox) findViewById(R.id.imgdelmember);
		deleteMemberBox.setOnClickListener(new TribeMembersSecondClickListener(this));
		// 背景音乐按钮
		musicButton = (ImageView) findViewById(R.id.imgremusic);
		musicButton.setOnClickListener(new TribeMusicMenuClickListener(this));
		
		// 注册广播
		this.receiver = new TribeBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ixnetix.wbl.action.WN_BROADCAST");
		intentFilter.addAction("com.ixnetix.pocketlife.boradcast.CALL_INCALLCOMING");
		intentFilter.addAction("com.ixnetix.pocketlife.NETCHANGE");
		intentFilter.addAction("com.ixnetix.pocketlife.WN_USERLEFT");
		intentFilter.addAction("com.ixnetix.pocketlife.BACKGROUND_MUSIC");
		//增加监听主题改变广播
		intentFilter.addAction("com.ixnetix.pocketlife.MUC_SUBJECT_CHANGE");
		registerReceiver(receiver, intentFilter);

		// 监听来电
		this.callback = new TribeChatMessageForwarder(this);
		CallStateMonitor.startListening(this);
		CallStateMonitor.addListener(callback);
		Logger.debug("TribeActivity", "部落名称： " + getIntent().getStringExtra("roomName"));
		Logger.debug("TribeActivity", "部落类型id： " + getIntent().getStringExtra("typeId"));
		Logger.debug("TribeActivity", "部落类型Name： " + getIntent().getStringExtra("typeName"));
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		TribeDao dao = new TribeDao(db);
		// Looks up the settings by the intent's typeId; the database is closed straight after this
		// single query.
		currentTribe = dao.querySysClues(getIntent().getStringExtra("typeId"));
		Logger.debug("TribeActivity", "进入部落提示语： " + currentTribe.getWelcomeMessage());
		db.close();

		/**
		 * 活动管理
		 */
		activityManager = new LocalActivityManager(this, true);// 活动管理
		// Must precede createTabView below; the true constructor argument keeps at most one child
		// activity resumed at a time.
		activityManager.dispatchCreate(savedInstanceState);// 分发创建

		// 创建顶部导航按钮
		tabGroup = (RadioGroup) findViewById(R.id.tribe_radioGroup);
		hotButton = (RadioButton) findViewById(R.id.web_nav_hot_qiangmai);
		liveButton = (RadioButton) findViewById(R.id.web_nav_live);
		memberButton = (RadioButton) findViewById(R.id.web_nav_member);
		tabGroup.setOnCheckedChangeListener(new TribeTabCheckedListener(this));

		// -----------------------------------滑动处理---------------------------------------
		cursorImage = (ImageView) findViewById(R.id.tribe_cursor);
		cursorImage = (ImageView) findViewById(R.id.tribe_cursor);
		Bitmap cursorImageView = BitmapFactory.decodeResource(getResources(),
				R.drawable.top_select);

		// Only the width is needed, so the bitmap is recycled at once to free its pixels.
		cursorWidth = cursorImageView.getWidth();
		cursorImageView.recycle();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		// Centres the cursor under the first of three equal tabs: a 720-pixel screen and a
		// 120-pixel cursor give (720 / 3 - 120) / 2 = 60.
		cursorOffset = (screenW / 3 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);

		Bundle extras = this.getIntent().getExtras();

		Intent mmanager = new Intent(this, TribeMicMembersActivity.class);
		mmanager.putExtras(extras);

		Intent host = new Intent(this, TribeChatActivity.class);
		host.putExtras(extras);

		Intent my = new Intent(this, TribeMembersActivity.class);
		my.putExtras(extras);
		my.putExtra("createUser", this.getIntent().getStringExtra("createUser"));

		viewPager = (ViewPager) findViewById(R.id.tribe_vPager);
		pageViews = new ArrayList<View>();
		// Insertion order fixes the page indices, 0 mic members, 1 chat, 2 members, so defaultTab
		// 1 opens on the chat page.
		pageViews.add(createTabView("mic", mmanager));
		pageViews.add(createTabView("new", host));
		pageViews.add(createTabView("My", my));
		viewPager.setAdapter(new TribePagerAdapter(this, pageViews));
		viewPager.setCurrentItem(defaultTab);
		viewPager.setOnPageChangeListener(new TribePageChangeListener(this, (byte) 0));
		// 创建顶部主标题
		headText = (TextView) findViewById(R.id.wbl_gridview_headText);
		headText.setKeepScreenOn(true);
		String headString = getIntent().getStringExtra("roomName");
		// A nine-character name shows its first six characters followed by "···"; six or fewer
		// show unchanged.
		if (headString.length() > 6) {
			headText.setText(headString.substring(0, 6) + "···");
		} else {
			headText.setText(headString);
		}

		TextView idText = (TextView) findViewById(R.id.wbl_gridview_headId);
		// Shows the part of roomJid before the first "@", e.g. "1024@room" gives "[ID:1024]".
		idText.setText("[ID:"
				+ this.getIntent()
						.getStringExtra("roomJid")
						.substring(
								0,
								this.getIntent().getStringExtra("roomJid")
										.indexOf("@")) + "]");

		// 内容图标
		contentImage = (ImageView) findViewById(R.id.imgcontent);
		contentImage.setOnClickListener(new TribeMoreMenuClickListener(this));
		
		// 加载背景音乐
		String fileName = ExtMessage.Type.WN.toString() + "_" + this.getIntent().getStringExtra("roomId");
		String call = this.getIntent().getStringExtra("description");
		String fileType = this.getIntent().getStringExtra("roomName");
		
		// A playing track for this room is left alone, a different playing track is stopped and
		// replaced, and when nothing plays this room's track is set and played; start runs in all
		// three cases.
		if (AppApplication.getInstance().getMusicBinder() != null) {

			// 正在播放时
			if (AppApplication.getInstance().getMusicBinder().isPlaying()) {
				// 播放与当前播放不同的背景音乐
				if (!AppApplication.getInstance().getMusicBinder().getPlayingKey()
						.equals(fileName)) {
					Logger.debug("TribeActivity", "当前正在播放之前房间背景音乐，停止的音乐");
					AppApplication.getInstance().getMusicBinder().stop();
					Logger.debug("TribeActivity", "播放背景音乐，尝试播放-> " + fileName);
					AppApplication.getInstance().getMusicBinder().setMusic(fileName, call, fileType);
					// 部落fileName不为null，播放音乐
					if (fileName != null && !"".equals(fileName)
							&& !"null".equals(fileName)) {
						AppApplication.getInstance().getMusicBinder().play();
					}
				}
			} else {
				Logger.debug("TribeActivity", "播放背景音乐，尝试播放-> " + fileName);
				AppApplication.getInstance().getMusicBinder().setMusic(fileName, call, fileType);
				if (fileName != null && !"".equals(fileName)
						&& !"null".equals(fileName)) {
					AppApplication.getInstance().getMusicBinder().play();
				}
			}

			AppApplication.getInstance().getMusicBinder().start();
		}
		
		/**
		 * 引导层
		 */
		helpLayout=(RelativeLayout)findViewById(R.id.tribe_chat_help);
		// The "helpchat" flag is written true on every create, so the guide overlay shows only
		// until the first create has run.
		SharedPreferences sp1 = getSharedPreferences("loginFirset", 0);
        Boolean helpchat = sp1.getBoolean("helpchat", false);  
        if(helpchat==true)
        {
        	System.out.println("进入了true");
        	helpLayout.setVisibility(View.GONE);
        }else{
        	System.out.println("进入了false");
        	helpLayout.setVisibility(View.VISIBLE);
        }         
        sp1.edit().putBoolean("helpchat", true).commit(); 
        helpLayout.setOnClickListener(new TribeHideViewListener(this));
	}
	
	/**
	 * 重写销毁方法
	 */
	@Override
	protected void onDestroy() {
		// All teardown shares one try, so an exception skips the remaining steps while the finally
		// block still calls super.onDestroy.
		try {
			TribeActivity.listeners.clear();
			Logger.debug("TribeActivity", "清除部落监听 ： " + TribeActivity.listeners.size());
			if (this.receiver != null) {
				this.unregisterReceiver(this.receiver);
				this.receiver = null;
				Logger.debug("TribeActivity", "取消注册微部落广播接收器");
			}
			CallStateMonitor.stopListening(this);

			String roomJid=getIntent().getStringExtra("roomJid");
			String roomId = getIntent().getStringExtra("roomId");
			String roomFace = getIntent().getStringExtra("roomName");
			//发送退出部落消息
			ExtMessageSender.sendEnterRoomMessage(roomJid, roomId, roomFace, false);
			
			
			//发送麦上人员空消息
			MicLiveState micState = AppApplication.getInstance().getMessageBinder().getMicState();
			String userName=AppConfig.getUserInfo().getUSERNAME();
			String createUser=getIntent().getStringExtra("createUser");
			// Only when the current user created this room and the mic is open: a mic-grab message
			// with false is sent, members are emptied, the mic is closed, changeField is reset to
			// 0 and the state is pushed as the room subject.
			if(userName.equals(createUser)&&micState.isOpenMic()){ 
			    //清除扩展信息 
			    ExtMessageSender.sendMicGrabMessage(roomJid,roomId,roomFace,false);
			    micState.getMicMembers().clear();
			    micState.setOpenMic(false);
			    micState.setChangeField(0);
			    AppApplication.getInstance().getMessageBinder().setRoomSubject(micState);
			}
			MessageServiceBinder binder = AppApplication.getInstance().getMessageBinder();
			binder.leaveRoom();
			TribeActivity.currentTribe = null;
			// isFinishing tells the child activities whether this destroy ends the activity for
			// good.
			activityManager.dispatchDestroy(isFinishing());
			Logger.debug("TribeActivity", "退出了部落");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			super.onDestroy();
		}
	}
	
}
