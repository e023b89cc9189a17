/*
 * Hosts a tribe room as three embedded activities, shown as pages of a ViewPager: mic members,
 * chat and members. A RadioGroup and a sliding cursor image act as the tab bar. onCreate registers
 * a broadcast receiver for four actions and a call-state listener, and loads the welcome clues for
 * the intent's type id into the static tribe field. It also switches or starts the background
 * music and shows the help banner only on first entry. onDestroy clears the shared listener list
 * and unregisters what onCreate registered. It then sends the leave messages, leaves the room,
 * destroys the embedded activities and stops the music. The back key can be taken over by
 * TribeExpChatActivity.itemFilter.
 */
package com.ixnetix;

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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicGrabSettings;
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

@SuppressWarnings("deprecation")
public class TribeExpActivity extends BaseActivity  {
	/**
	 * Static field, set in onCreate from the database for the intent's typeId and set back to null
	 * in onDestroy; other classes see null outside that window.
	 */
	public static MicGrabSettings tribe;
	private LocalActivityManager activityManager;
	private TextView headText;
	private DatabaseHelper dbHelper;
	private BroadcastReceiver receiver;
    private CallStateCallback wnListener;
	ImageView refreshImage;
	ImageView musicImage;
	ImageView contentImage;
	RelativeLayout helpLayout;
	/**
	 * 内容切换
	 */
	private RadioGroup tabGroup;
	RadioButton liveRadio, hotRadio,memberRadio;
	private List<View> pageViews;
	ViewPager viewPager;
	ImageView cursorImage;  	  
	int cursorWidth, cursorOffset=0; 
	/**
	 * Page index 1 is the chat page, so the room opens on chat.
	 */
	int defaultPage=1;
	boolean initialized=true;
	private View startTab(String id, Intent intent){ 
		// The embedded activity is started under the given id, and its window's decor view becomes
		// a pager page; activityManager must be created before this is called.
		return activityManager.startActivity(id, intent).getDecorView(); 
	} 
	List<Map<String,String>> items=new ArrayList<Map<String,String>>();
	ProgressDialog progressDialog;
	Timer timer=new Timer();
	Handler handler=new TribeExpHandler(this);

	/**
	 * 退出房间
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is always consumed, on both down and up. Only the first down event acts: if the
		// chat filter accepts the exit item with code 6, the filter handles the exit; otherwise
		// the activity finishes. Other keys go to the default dispatch.
		boolean result = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					if (TribeExpChatActivity.itemFilter != null
							&& TribeExpChatActivity.itemFilter.filter(
									new PickerItem(
											R.drawable.n210,
											"退出部落", 6), 6)) {
					} else {
							finish();
					}
				}
				break;
		default:
				result = super.dispatchKeyEvent(event);
				break;
				}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState); 
	setContentView(R.layout.tribe_nav);
	Logger.debug("TribeExpActivity", "进入了体验页面");
	
	dbHelper=new DatabaseHelper(this);
	
	refreshImage = (ImageView)findViewById(R.id.imgrefresh);
	refreshImage.setOnClickListener(new MembersClickListener(this));
	musicImage = (ImageView)findViewById(R.id.imgremusic);
	musicImage.setOnClickListener(new MusicMenuClickListener(this));
	
	/**
	 * 注册广播接收
	 */
	receiver=new ChatBroadcastReceiver(this);
	 IntentFilter filter=new IntentFilter();
	 filter.addAction("com.ixnetix.wbl.action.WN_BROADCAST");
	 filter.addAction("com.ixnetix.pocketlife.boradcast.CALL_INCALLCOMING");
	 filter.addAction("com.ixnetix.pocketlife.NETCHANGE");
	 filter.addAction("com.ixnetix.pocketlife.WN_USERLEFT");
   registerReceiver(receiver, filter);
   //通话状态监听
   this.wnListener = new ChatCallbackForwarder(this);
   // Call-state monitoring started here is stopped in onDestroy, where the static listener list is
   // also cleared.
   CallStateMonitor.startListening(this);
   CallStateMonitor.addListener(this.wnListener);
   
	Logger.debug("TribeExpActivity", "部落名称： "+this.getIntent().getStringExtra("roomName"));
	Logger.debug("TribeExpActivity", "部落类型id： "+this.getIntent().getStringExtra("typeId"));
	Logger.debug("TribeExpActivity", "部落类型Name： "+this.getIntent().getStringExtra("typeName"));
	//根据部落类型id,获取此部落的进入提示语
	SQLiteDatabase db=dbHelper.getReadableDatabase();
	// The clues object is read right away for its welcome message, and the database is closed once
	// the query is done.
	tribe=new TribeDao(db).querySysClues(this.getIntent().getStringExtra("typeId"));
	Logger.debug("TribeExpActivity", "进入部落提示语： "+tribe.getWelcomeMessage());
	db.close();
	  /** 设置ActivityGroup */
	 activityManager=new LocalActivityManager(this, true);
	 // dispatchCreate passes the saved state to the manager before any embedded activity is
	 // started below.
	 activityManager.dispatchCreate(savedInstanceState);
	  /** 设置radio切换标签键响应 */
	 tabGroup=(RadioGroup)findViewById(R.id.tribe_radioGroup);
	 hotRadio=(RadioButton)findViewById(R.id.web_nav_hot_qiangmai);
	 liveRadio=(RadioButton)findViewById(R.id.web_nav_live);
	 memberRadio=(RadioButton)findViewById(R.id.web_nav_member);
	
	 tabGroup.setOnCheckedChangeListener(new RadioTabListener(this));
    
    /**** 设置Viewpager相关 ****/
    cursorImage=(ImageView)findViewById(R.id.tribe_cursor);
    cursorImage=(ImageView)findViewById(R.id.tribe_cursor);
    //加载游标图片
    Bitmap cursor=BitmapFactory.decodeResource(getResources(), R.drawable.top_select);
    //取得游标图片的宽度
    cursorWidth=cursor.getWidth();
    cursor.recycle();
    //获取屏幕的宽度
    DisplayMetrics dm=new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    //计算cursorOffset,以实现居中 
    cursorOffset=(dm.widthPixels/3-cursorWidth)/2;
    Matrix mxt=new Matrix();
    mxt.postTranslate(cursorOffset, 0);
    cursorImage.setImageMatrix(mxt);
    
    Bundle bundle2=getIntent().getExtras();
	Intent intent1=new Intent(this, TribeExpMicMembersActivity.class);
	// All three pages receive the same extras as this activity, and the members page additionally
	// gets createUser.
	intent1.putExtras(bundle2);
	
	Intent intent3=new Intent(this, TribeExpChatActivity.class); 
	intent3.putExtras(bundle2);
	
	Intent intent5=new Intent(this, TribeExpMembersActivity.class);
	intent5.putExtras(bundle2);
	intent5.putExtra("createUser", this.getIntent().getStringExtra("createUser"));
	
	
	/** AdapterView里要显示的对象，用TabPagerAdapter来载入 */
	viewPager=(ViewPager)findViewById(R.id.tribe_vPager);
	pageViews=new ArrayList<View>();
	// Adding pages in this order fixes their indices: 0 is mic members, 1 is chat, 2 is members.
	pageViews.add(startTab("mic",intent1));
	pageViews.add(startTab("new",intent3));
	pageViews.add(startTab("My",intent5));
	viewPager.setAdapter(new TabPagerAdapter(this, pageViews));
	viewPager.setCurrentItem(defaultPage);
    /*Android.support.v4包里的控件，用于设置页面切换的事件，两个重要的事件的说明：
     * 1.onPageSelected 参数为现在所在Index
     * 2.onPageScrolled 参数有三个，第一个 当前动画页面的下标，第二个 此动画页面的偏移量（可理解为所占据的区域 百分比），第三个 偏移量（px）也可理解为移动的位置
     */
	viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	
	headText=(TextView)findViewById(R.id.wbl_gridview_headText);
	headText.setKeepScreenOn(true);
	String roomName=this.getIntent().getStringExtra("roomName");
	// Names over 6 characters are cut to 6 plus "···"; an 8-character name shows its first 6. A
	// missing roomName extra throws here.
	if(roomName.length()>6) roomName=roomName.substring(0,6)+"···";
	headText.setText(roomName);
	TextView headTextId=(TextView)findViewById(R.id.wbl_gridview_headId);
	// The ID is the part of roomJid before "@", so "12345@host" shows "[ID:12345]"; a jid without
	// "@" makes substring throw.
	headTextId.setText("[ID:"+this.getIntent().getStringExtra("roomJid").substring(0,this.getIntent().getStringExtra("roomJid").indexOf("@"))+"]");
	contentImage=(ImageView) findViewById(R.id.imgcontent);
	contentImage.setOnClickListener(new ExpMenuClickListener(TribeExpActivity.this));
	/**
	 * 音乐播放
	 */
	String musicUrl=this.getIntent().getStringExtra("musicUrl");
	String musicDescription=this.getIntent().getStringExtra("description");
	String musicAuthor=this.getIntent().getStringExtra("roomName");
	// If another URL is playing, it is stopped and the new one prepared; if the same URL is
	// playing, it is left alone; if nothing is playing, the new one is prepared. start() runs in
	// all three cases.
	if(AppApplication.getInstance().getMusicPlayer()!=null){
		if(AppApplication.getInstance().getMusicPlayer().isPlaying()){
			//当前播放背景音乐存在,判断是否是当前部落的音乐
			if(!AppApplication.getInstance().getMusicPlayer().getMusicUrl().equals(musicUrl)){
				//当前播放之前部落音乐，停止
				Logger.debug("TribeExpActivity", "当前正在播放之前房间背景音乐，停止的音乐");
				AppApplication.getInstance().getMusicPlayer().stop();
				//播放所需的音乐
				Logger.debug("TribeExpActivity", "播放背景音乐，尝试播放-> "+musicUrl);
				AppApplication.getInstance().getMusicPlayer().prepare(musicUrl, musicDescription, musicAuthor);
				if(musicUrl!=null &&!"".equals(musicUrl)&&!"null".equals(musicUrl)){
				}
			}
		}else{
			//没有播放背景音乐
			Logger.debug("TribeExpActivity", "播放背景音乐，尝试播放-> "+musicUrl);
			AppApplication.getInstance().getMusicPlayer().prepare(musicUrl, musicDescription, musicAuthor);
			if(musicUrl!=null &&!"".equals(musicUrl)&&!"null".equals(musicUrl)){
			}
		}
		AppApplication.getInstance().getMusicPlayer().start();
	}
	/**
	 *部落帮助栏隐藏设置 
	 */
	helpLayout=(RelativeLayout)findViewById(R.id.tribe_chat_help);
	// The flag is written true on every entry, so the help banner appears only on the first entry
	// ever.
	SharedPreferences settings = getSharedPreferences("loginFirset", 0);
    Boolean isFirst = settings.getBoolean("helpchat", false);
	if(isFirst){
		System.out.println("进入了true");
		helpLayout.setVisibility(View.GONE);
	}else{
		System.out.println("进入了false");
		helpLayout.setVisibility(View.VISIBLE);
		
	}
	settings.edit().putBoolean("helpchat", true).commit();
	
	helpLayout.setOnClickListener(new BannerHideClickListener(this));
	
	}
	
	/**
	 * Static, so listeners outlive any one instance; they are cleared on destroy. It is the list the
	 * pages register with through TribeActivity.addListener.
	 */
	static List<TribeEventListener> messageListeners=TribeActivity.listeners;
	
	@Override
	protected void onDestroy() {
		try {
			messageListeners.clear();
			Logger.debug("TribeExpActivity", "清除部落监听 ： "+messageListeners.size());
			if(receiver!=null){
				unregisterReceiver(receiver);
				receiver=null;
				Logger.debug("TribeExpActivity", "取消注册微部落广播接收器");
			}
			CallStateMonitor.stopListening(TribeExpActivity.this);
			
			String jid=this.getIntent().getStringExtra("roomJid");
			String id=this.getIntent().getStringExtra("roomId");
			String roomName=this.getIntent().getStringExtra("roomName");
			// Sends the leave form of the enter-room message; the mic-grab release is sent only
			// when the current user is the room's creator.
			ExtMessageSender.sendEnterRoomMessage(jid,id,roomName, false);
			if(AppConfig.getUserInfo().getUSERNAME().equals(this.getIntent().getStringExtra("createUser"))){
				ExtMessageSender.sendMicGrabMessage(jid, id, roomName, false);
			}
			
			/**
			 * 退出部落
			 */
			MessageServiceBinder messageBinder=AppApplication.getInstance().getMessageBinder();
			messageBinder.leaveRoom();
			activityManager.dispatchDestroy(isFinishing());
			tribe=null;
			if(AppApplication.getInstance().getMusicPlayer()!=null){
				AppApplication.getInstance().getMusicPlayer().stop();
			}
			Logger.debug("TribeExpActivity", "退出了部落");
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			super.onDestroy();
		}
	}
}
