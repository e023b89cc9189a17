/*
 * Drives a chat screen. onCreate reads the friend's address and name from the launching intent,
 * wires the toolbar, face grid and list listeners, and registers a MsgReceiver for incoming
 * messages and presence. reloadMessages, called from onResume and updateSmsStatus, rebuilds
 * smsList from the database, and the ChatAdapter renders that list. Outgoing content is staged in
 * shared fields (messageType, attachmentPath, attachmentSize, duration, xkId) by onActivityResult
 * or the text box, and sendMessage consumes them and resets them afterwards. Voice playback state
 * lives in notPlaying, playingIndex and mediaCenter, and GlobalData.loginName holds the chat's jid
 * while the screen is in front and is cleared on pause and stop.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.NotificationApp.NotificationModule;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.GlobalData;
import com.ixnetix.pocketlife.utils.ImageCompressor;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.SmiliesEditText;
import com.ixnetix.pocketlife.utils.SmileyParser;
import com.ixnetix.pocketlife.utils.SmileyResources;
import com.ixnetix.pocketlife.utils.SmsDao;
import com.ixnetix.pocketlife.view.adapter.ChatAdapter;
import com.ixnetix.pocketlife.view.adapter.FaceGridAdapter;
import com.ixnetix.streammedia.StreamMediaCenter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面
 */
public class SMSContentActivity extends BaseActivity {
	
	
	/**
	 * Friend address for this chat; MsgReceiver filters broadcasts by it, and it is the key for
	 * listing and marking messages read.
	 */
	String address;
	/**
	 * When it ends with ';' it is treated as a list of recipients, which reloadMessages splits and
	 * uses as friend addresses for group-sent rows.
	 */
	String userName;
	String jid;
	/**
	 * Static reference set to the activity in onCreate; the static helpers open DatabaseHelper
	 * with it, so they depend on onCreate having run.
	 */
	static Context appContext;
	/**
	 * Preview of the last picked or captured image, scaled to 100x75 when larger; being public and
	 * static, it outlives this instance.
	 */
	public static Bitmap pendingBitmap = null;
	
	
	private TextView titleView;
	private ImageView headerView;
	/**
	 * Package-private because MsgReceiver toggles it on presence changes.
	 */
	TextView offlineTips;
	private ImageView rahmenView;
	ListView listView;
	ImageButton faceButton;
	SmiliesEditText editText;
	private Button sendButton;
	/**
	 * Attachment panel; onActivityResult hides it while a pick is processed and shows it again on
	 * every failure path.
	 */
	LinearLayout includeSendLayout;
	GridView faceGrid = null ;
	
	private LinearLayout faceLayout;
	private LinearLayout photoLayout;
	private LinearLayout audioLayout;
	private LinearLayout imgLayout;
	private LinearLayout fileLayout;
	private LinearLayout videoLayout;
	
	/**
	 * Set by MsgReceiver from the isonline extra for this address.
	 */
	boolean online = false;
	
	private String resourceName;
	private SmileyParser smileyParser;

	/**
	 * Request codes that the switch in onActivityResult matches on, so they must stay distinct.
	 */
	private final int requestGallery = 0;
	private final int requestCamera = 1;
	private final int requestAudio = 2;
	private final int requestVideo = 3;
	private final int requestFile = 4;
	
	
	private boolean flag = false;
	/**
	 * Path or URL of the staged attachment; empty means none.
	 */
	private String attachmentPath = "";
	/**
	 * Human-readable text for gallery images (e.g. "2.00KB"), but a raw byte count for camera and
	 * file picks.
	 */
	String attachmentSize = "0";
	private String extra = null;
	
	/**
	 * Type of the staged message; T is the default that sendMessage restores, and the only type
	 * for which empty input is rejected.
	 */
	SType messageType = SType.T;
	
	/**
	 * Recording length and xkid extra from the audio and video results; sendMessage resets them to
	 * "0".
	 */
	String duration = "";
	String xkId = "0";
	
	
	/**
	 * Scales each axis independently to exactly 100x75, so the aspect ratio is not kept; e.g.
	 * 400x200 uses factors 0.25 and 0.375.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap){
		int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(100/(float)width, 75/(float)height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true); 
	}
	/**
	 * Decodes in two passes: the first, with inJustDecodeBounds, only fills outHeight, and the
	 * second uses a sample size of outHeight/200 rounded down, with a minimum of 1. E.g. a
	 * 1000-pixel-tall image gives 5, and a 150-pixel one gives 0, so 1.
	 */
	private static Bitmap decodeSampled(byte[] data){

	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    
	    BitmapFactory.decodeByteArray(data,0,data.length,options);
	    options.inJustDecodeBounds = false;
	    try {
		    	int j =(int) (options.outHeight/200F);
		    	options.inSampleSize = j>0?j:1;
	    	} catch (Exception e) {}
	    return BitmapFactory.decodeByteArray(data,0,data.length,options);
	}
	
	
	/**
	 * Writes the message's success flag as 1 or 0 to the row matched by its time and text, closes
	 * the database, then rebuilds the list so the new status shows; any failure is dropped
	 * silently.
	 */
	static void updateSmsStatus(SMSContentActivity activity, SmsInfo sms){
		try {
			DatabaseHelper db = new DatabaseHelper(appContext);
			SmsDao smsDao = new SmsDao(db.getReadableDatabase());
			if(sms.isIsok()){
				smsDao.updateMsgAndOk(sms.getSmsTime(), sms.getSmsContext(), 1);
			}else{
				smsDao.updateMsgAndOk(sms.getSmsTime(), sms.getSmsContext(), 0);
			}
			db.close();
			activity.reloadMessages();
		} catch (Exception e) {}
	}
	
	// Starts playing the given voice message, or stops the one that is playing
	static void togglePlayback(SMSContentActivity activity, String path){
		try {
			if(activity.notPlaying){
				// A fresh StreamMediaCenter is made for each start; for a blank path nothing plays
				// and notPlaying stays true.
				activity.mediaCenter = new StreamMediaCenter(1, true);
				if(path != null && !path.trim().equals("")){
					Toast.makeText(activity, "播放录音中...", Toast.LENGTH_SHORT).show();
					activity.mediaCenter.startPlaySpeex(path);
					activity.mediaCenter.setStreamMediaCenterListener(new PlaybackListener(activity));
					activity.notPlaying = false;
				}
			}else{
				// Stopping clears the audio flag on the row at playingIndex and redraws the list
				// so the adapter reflects it.
				activity.mediaCenter.stopPlaySpeex();
				activity.smsList.get(activity.playingIndex).setIfPlanAudio(false);
				activity.adapter.notifyDataSetChanged();
				activity.notPlaying = true;
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Inserts one message and returns the DAO's insert result, or 0 if opening or inserting
	 * throws.
	 */
	static long saveSms(SmsInfo sms){
		long l = 0L;
		try {
			DatabaseHelper db = new DatabaseHelper(appContext);
			SmsDao smsDao = new SmsDao(db.getReadableDatabase());
			l = smsDao.insertSms(sms);
			db.close();
		} catch (Exception e) {}
		return l;
	}
	/**
	 * Rebuilds smsList from the stored rows for address and marks them read; the finally block
	 * refreshes the adapter and scrolls to the last item even if the query fails. A row that fails
	 * to parse is skipped on its own without aborting the reload.
	 */
	final void reloadMessages(){
		smsList.clear();
		DatabaseHelper db = null;
		try {
			db = new DatabaseHelper(appContext);
			SmsDao smsDao = new SmsDao(db.getReadableDatabase());
			@SuppressWarnings("rawtypes")
			List list = smsDao.listMessagesByAddress(address);
			for (int i = 0; i < list.size(); i++) {
				try {
					SmsInfo sms = new SmsInfo();
					sms.setId((Integer)((Map)list.get(i)).get("id"));
					sms.setIsIfMySms(((Map)list.get(i)).get("fromORto").equals("1"));
					sms.setIsfsend(((Map)list.get(i)).get("isfsend").equals("1"));
					sms.setIsok(((Map)list.get(i)).get("isok").equals("1"));
					sms.setSmsContext(((Map)list.get(i)).get("msg").toString());
					// The msgType text is trimmed and upper-cased before valueOf, so " t " maps to
					// SType.T; an unknown value throws, and that row is skipped.
					sms.setSmsType(SType.valueOf(((Map)list.get(i)).get("msgType").toString().trim().toUpperCase()));
					sms.setFriend_address(((Map)list.get(i)).get("address").toString());
					sms.setSmsTime(((Map)list.get(i)).get("datetime").toString());
					sms.setLocalPath(((Map)list.get(i)).get("subject").toString());
					sms.setXkId(((Map)list.get(i)).get("xkid").toString());
					String s = ((Map)list.get(i)).get("avlenght").toString().trim();
					// Blank lengths and the literal text "null" become "0".
					if(s == null || s.trim().equals("") || s.trim().toLowerCase().equals("null")){s = "0";}
					sms.setAvLenght(s);
					sms.setImgSize(((Map)list.get(i)).get("imgsize")+"");
					// A group-sent row is expanded into one SmsInfo per entry of userName, with
					// that entry as friend address; e.g. "a;b;" yields two rows, because split
					// drops the trailing empty string.
					if(sms.isIsfsend()){
						String[] addr = userName.split(";");
						for (int k = 0; k < addr.length; k++) {
							SmsInfo _sms = new SmsInfo();
							_sms.setId((Integer)((Map)list.get(i)).get("id"));
							_sms.setIsIfMySms(((Map)list.get(i)).get("fromORto").equals("1"));
							_sms.setIsfsend(((Map)list.get(i)).get("isfsend").equals("1"));
							_sms.setIsok(((Map)list.get(i)).get("isok").equals("1"));
							_sms.setSmsContext(((Map)list.get(i)).get("msg").toString());
							_sms.setSmsType(SType.valueOf(((Map)list.get(i)).get("msgType").toString().trim().toUpperCase()));
							_sms.setSmsTime(((Map)list.get(i)).get("datetime").toString());
							_sms.setLocalPath(((Map)list.get(i)).get("subject").toString());
							_sms.setXkId(((Map)list.get(i)).get("xkid").toString());
							_sms.setImgSize(((Map)list.get(i)).get("imgsize")+"");
							_sms.setAvLenght(sms.getAvLenght());
							_sms.setFriend_address(addr[k]);
							smsList.add(_sms);
						}
					}else{
						smsList.add(sms);
					}
				} catch (Exception e) {}
			}
			String readAddress = address;
			this.getContentResolver();
			// Marks this address's messages read only after the listing loop has finished.
			smsDao.markReadByAddress(readAddress);
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				db.close();
			} catch (Exception e2) {}
			adapter.notifyDataSetChanged();
			// Selecting the last index brings the newest message into view.
			listView.setSelection(smsList.size() - 1);
		}
	}
	
	/**
	 * Starts a SendMessageTask with the captured text and attachment unless a text message is
	 * empty, then resets the staged fields and clears the box, sent or not, so they do not carry
	 * into the next message.
	 */
	final void sendMessage(){
		text = editText.getText() + "";
		// Image, audio, video and file messages are sent even when the box is empty.
		if(messageType == SType.T && "".equals(editText.getText() + "")){
			Toast.makeText(appContext, "信息内容不能为空", Toast.LENGTH_SHORT).show();
		}else{
			new SendMessageTask(SMSContentActivity.this,text,attachmentPath).execute();
		}
		messageType = SType.T;
		duration = "0";
		attachmentSize = "0";
		xkId = "0";
		attachmentPath = "";
		editText.setText("");
		
	}
	
	/**
	 * Only flips the flag; mediaCenter is left as is, and the next togglePlayback builds a new
	 * one.
	 */
	static void setPlaybackStopped(SMSContentActivity activity){
		activity.notPlaying = true;
	}
	
	/**
	 * Tells the app's message binder that this jid is the current chat and records it in
	 * GlobalData.loginName; any exception is ignored.
	 */
	static void registerChatUser(SMSContentActivity activity){
		try {
			AppApplication.getInstance().getMessageBinder().setCurrentChat(activity.jid);
			Logger.debug("SMSContentActivity", "user:" + activity.jid);
			GlobalData.loginName = activity.jid;
		} catch (Exception e) {}
	}
	
	/**
	 * Takes the resource entry name after '/' (e.g. "pkg:drawable/smile" gives "smile") and
	 * inserts "[smile]" at the cursor as a smiley span. It inserts only if the bracketed token
	 * fits within 140 characters; e.g. with 130 used, names of up to 8 characters fit.
	 */
	public final void insertFace(int id){
		resourceName = this.getResources().getResourceName(id);
		resourceName = resourceName.split("/")[1].toString();
		if(140 - editText.length() >= resourceName.length() + 2){
			editText.getText().insert(editText.getSelectionStart(), smileyParser.replaceSmileys("[" + resourceName + "]"));			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data){
		// Cancelled or failed results skip all handling.
		if(android.app.Activity.RESULT_OK != resultCode){super.onActivityResult(requestCode, resultCode, data);return;}
		try {	
			String path = "";Cursor cursor = null;
			ContentResolver contentResolver = this.getContentResolver();
			includeSendLayout.setVisibility(View.GONE);
			switch (requestCode) {
			case requestGallery:  //gallery
				if(null == data || null == data.getData()){includeSendLayout.setVisibility(View.VISIBLE);return;}
		    	 Uri originalUri = data.getData();
		    	 Logger.debug("SMSContentActivity", "PicUri:" + originalUri.toString());
				if(originalUri.toString().toLowerCase().startsWith("content://")){
					cursor = contentResolver.query(originalUri, null, null, null, null); 
					try {
					cursor.moveToFirst();
					int column_index = cursor.getColumnIndex("_data");//获取照片路径   
					path = cursor.getString(column_index);
					} finally {
						cursor.close();
						cursor = null;
					}
				}else if(originalUri.toString().toLowerCase().startsWith("file:///")){
					path = originalUri.toString().replace("file://", "");
				}
				Logger.debug("SMSContentActivity", "tmpFile:" + path);
				// The compressed copy, not the picked file, becomes the attachment and the source
				// of the preview and the size.
				path = ImageCompressor.compressImage(appContext, path);
				attachmentPath = path;
				final File imageFile = new File(path);
		    	FileInputStream fis = null;
		    	try {
		    		fis = new FileInputStream(imageFile);
		    		byte[] buffer = new byte[fis.available()];
		    		fis.read(buffer);
		    		Bitmap bitmap = decodeSampled(buffer);
		    		// An image larger than 100x75 on either side becomes a scaled preview only; a
		    		// smaller one is also inserted inline into the edit box.
		    		if(bitmap.getWidth() > 100 || bitmap.getHeight() > 75){
		    			pendingBitmap = scaleBitmap(bitmap);
		    		}else{
		    			pendingBitmap = bitmap;
		    			editText.insertSmiley(bitmap,"/图片");
		    		}
		    		// Picks the largest unit that keeps the number below 1024; e.g. 500 bytes
		    		// gives "500B" and 2048 bytes gives "2.00KB".
		    		float tmpLength = imageFile.length();
		    		if(tmpLength < 1024){
		    			attachmentSize = String.format("%dB",(int) tmpLength);
		    		}else if(tmpLength < 1024 * 1024){
		    			attachmentSize = String.format("%.2fKB",tmpLength/1024F);
		    		}else if(tmpLength < 1024 * 1024 * 1024){
		    			attachmentSize = String.format("%.2fMB",tmpLength/(1024F * 1024F));
		    		}else{
		    			attachmentSize = String.format("%.2fGB",tmpLength/(1024F * 1024F * 1024F));
		    		}
					fis.close();
				} catch (Exception e) {
					attachmentPath = "";
					includeSendLayout.setVisibility(View.VISIBLE);
					Toast.makeText(appContext, "图片无法读取", Toast.LENGTH_SHORT).show();
					return;
				}
				finally{
					if(null != cursor) {cursor.close();}
					if(null != fis) {try {fis.close();} catch (Exception e2) {}}
				}
				// The type is set only after a successful read, and what happens next is left to
				// the two dialog listeners.
				messageType = SType.I;
				new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否发送选择的图片？")
					.setPositiveButton("确定", new SendRetryListener(this))
					.setNegativeButton("取消", new SetTextTypeListener(this))
					.show();
				break;
			// The capture screen returns the photo path in the tmpPhotoFile extra; unlike a
			// gallery pick, the photo is sent without a confirmation dialog.
			case requestCamera:
				attachmentPath = data.getStringExtra("tmpPhotoFile");
				final File tmpFile = new File(attachmentPath);
				fis = null;
				try {
		    		fis = new FileInputStream(tmpFile);
		    		byte[] buffer = new byte[fis.available()];
		    		fis.read(buffer);
		    		Bitmap bitmap = decodeSampled(buffer);
		    		if(bitmap.getWidth() > 100 || bitmap.getHeight() > 75){
		    			pendingBitmap = scaleBitmap(bitmap);
		    		}else{
		    			pendingBitmap = bitmap;
		    			editText.insertSmiley(bitmap,"/照片");
		    		}
		    		attachmentSize = String.valueOf(tmpFile.length());
					fis.close();
				} catch (Exception e) {
					attachmentPath = "";
					includeSendLayout.setVisibility(View.VISIBLE);
					Toast.makeText(appContext, "图片无法读取", Toast.LENGTH_SHORT).show();
					return;
				}
				finally{
					if(null != fis) {try {fis.close();} catch (Exception e2) {}}
				}
				messageType = SType.I;
				sendMessage();
				break;
			case requestAudio:
				// Blocks the UI thread for one second before reading the rtmpUrl and time extras,
				// then sends at once.
				Thread.sleep(1000L);
				attachmentPath = data.getStringExtra("rtmpUrl");
				duration = data.getStringExtra("time");
				Logger.debug("SMSContentActivity", "收到audio连接:"+attachmentPath);
				messageType = SType.A;
				sendMessage();
				break;
			case requestVideo:
				Thread.sleep(1000L);
				attachmentPath = data.getStringExtra("rtmpUrl");
				duration = data.getStringExtra("time");
				// Video results also carry an xkid extra, which sendMessage later resets to "0".
				xkId = data.getStringExtra("xkid");
				messageType = SType.V;
				sendMessage();
				break;
			case requestFile:
				// Files over 6291456 bytes (6 x 1024 x 1024) are refused with a toast and nothing
				// is staged; a missing size extra counts as 0.
				if(data.getLongExtra("fileSize", 0)>6291456){
					Toast.makeText(appContext, "文件操过上限大小：6MB", Toast.LENGTH_SHORT).show();
					return;
				}
				attachmentPath = data.getStringExtra("filePath");
				attachmentSize = data.getLongExtra("fileSize", 0)+"";
				String attachmentName = data.getStringExtra("fileName");
				messageType = SType.M;
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("是否发送选择的文件？")
				.setPositiveButton("确定", new SmsSendWaitDialogListener(this))
				.setNegativeButton("取消", new SmsTypeResetClickListener(this))
				.show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any other exception, such as a null data intent in the camera, audio, video or file
			// branch, lands here.
			includeSendLayout.setVisibility(View.VISIBLE);
			Toast.makeText(appContext, "附件无法读取", Toast.LENGTH_SHORT).show();
		}	    	
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_content);
		// Must be set before SmileyParser.init, the image loaders and the static database helpers
		// use it.
		appContext = this;
		
		// 初始化界面
		titleView = (TextView) findViewById(R.id.my_face_bar_name);
		headerView = (ImageView) findViewById(R.id.my_face_bar_header);
		
		rahmenView = (ImageView) findViewById(R.id.sms_content_rahmen);
		rahmenView.setOnClickListener(new ChatToolbarClickListener(this));
		offlineTips = (TextView) findViewById(R.id.sms_chat_offline_tips);
		offlineTips.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.sms_chat_listview);
		faceButton = (ImageButton) findViewById(R.id.sms_chat_btn_face);
		faceButton.setOnClickListener(new ChatToolbarClickListener(this));
		editText = (SmiliesEditText) findViewById(R.id.sms_chat_edit_addcontent);
		editText.setOnClickListener(new ChatToolbarClickListener(this));
		sendButton = (Button) findViewById(R.id.sms_chat_bt_send);
		sendButton.setOnClickListener(new ChatToolbarClickListener(this));
		includeSendLayout = (LinearLayout) findViewById(R.id.sms_include_send);
		faceGrid = (GridView) findViewById(R.id.sms_face_grid);
		faceLayout = (LinearLayout) findViewById(R.id.sms_send_face);
		faceLayout.setOnClickListener(new ChatToolbarClickListener(this));
		photoLayout = (LinearLayout) findViewById(R.id.sms_send_photo);
		photoLayout.setOnClickListener(new ChatToolbarClickListener(this));
		audioLayout = (LinearLayout) findViewById(R.id.sms_send_audio);
		audioLayout.setOnClickListener(new ChatToolbarClickListener(this));
		imgLayout = (LinearLayout) findViewById(R.id.sms_send_img);
		imgLayout.setOnClickListener(new ChatToolbarClickListener(this));
		fileLayout = (LinearLayout) findViewById(R.id.sms_send_file);
		fileLayout.setOnClickListener(new ChatToolbarClickListener(this));
		videoLayout = (LinearLayout) findViewById(R.id.sms_send_video);
		videoLayout.setOnClickListener(new ChatToolbarClickListener(this));
		
		
		//初始化表情表格
		ArrayList<Integer> mData = new ArrayList<Integer>();
		// Fills the face grid with every smiley icon id, in array order.
		int arrayLength = SmileyResources.smileyIconIds.length;
		
		for(int i = 0; i < arrayLength;i++)
		{
			mData.add(Integer.valueOf(SmileyResources.smileyIconIds[i]));
		}

		FaceGridAdapter faceAdapter = new FaceGridAdapter(this, mData);
		faceGrid.setAdapter(faceAdapter);

		SmileyParser.init(appContext);
		smileyParser = SmileyParser.getInstance();

		imageLoader = new ImageLoader2(appContext);
		try {
			userImg = this.getIntent().getStringExtra("userImg");
			userName = this.getIntent().getStringExtra("user");
			// Address is trimmed here; it is the key for the database queries and the broadcast
			// filter.
			address = this.getIntent().getExtras().getString("address").trim();
			// A ';'-terminated user gets a fixed title and the default header, and no jid is
			// built.
			if(userName.endsWith(";")){
				titleView.setText("群私信");
				headerView.setImageResource(R.drawable.default_header);
			}else{
				titleView.setText(userName);
				if(userImg != null&& !userImg.trim().equals("")){
					new ImageLoader2(appContext).display(userImg, headerView);
				}else{
					headerView.setImageResource(R.drawable.default_header);
				}
				jid = address + "@" + AppConfig.xmppDomain;
			}
		} catch (Exception e) {}
		// The adapter shares smsList, so refilling the list and calling notifyDataSetChanged is
		// enough to refresh the view.
		adapter = new ChatAdapter(this, smsList);
		listView.setAdapter(adapter);

		faceGrid.setOnItemClickListener(new SmsFaceItemClickListener(this));
		editText.setOnFocusChangeListener(new SmsInputFocusListener(this));
		listView.setOnItemClickListener(new SmsItemClickListener(this));
		listView.setOnItemLongClickListener(new MessageLongClickListener(this));
		
		try {
			msgReceiver = new MsgReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ixnetix.pocketlife.BROADCAST_MSG");
			filter.addAction("com.ixnetix.pocketlife.action.ROSTER_ONLINE");
			// On API 33 and later the receiver is registered as not exported, so broadcasts from
			// other apps do not reach it.
			if(android.os.Build.VERSION.SDK_INT >= 33){
				registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			}else{
				registerReceiver(msgReceiver, filter);
			}
		} catch (Exception e) {}
		
	}
	/**
	 * Optional second receiver, unregistered in onDestroy only when set.
	 */
	private BroadcastReceiver receiver;
	private MsgReceiver msgReceiver;
	/**
	 * Retargets a reused chat screen: a notification launch reads user, address and userImg from
	 * getExtras, any other launch reads them from the intent, and both rebuild and publish jid.
	 * Messages are not reloaded here; onResume, which follows, does that.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		try {
			if(intent.getBooleanExtra("isfromnotification", false)){
				userName = intent.getExtras().getString("user");
				address = intent.getExtras().getString("address");
				userImg = intent.getExtras().getString("userImg");
			}else{
				userImg = intent.getStringExtra("userImg");
				userName = intent.getStringExtra("user");
				address = intent.getExtras().getString("address");	
			}
			jid = address + "@" + AppConfig.xmppDomain;
			GlobalData.loginName = jid;	
		} catch (Exception e) {}
		super.onNewIntent(intent);
	}
	@Override
	protected void onDestroy() {
		Logger.debug("SMSContentActivity", "onDestroy");
		// Unregisters the receivers registered in onCreate.
		unregisterReceiver(msgReceiver);
		if(receiver != null){
	    	unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * Back closes one layer at a time: first the attachment panel, restoring the face button icon,
	 * then the face grid, bringing the panel back, then a prompt to stop voice playback, and only
	 * then finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0)
		{
			if(includeSendLayout.getVisibility() == View.VISIBLE){
				includeSendLayout.setVisibility(View.GONE);
				faceButton.setBackgroundResource(R.drawable.n160);
			}else if(faceGrid.getVisibility() == View.VISIBLE){
				faceGrid.setVisibility(View.GONE);
				includeSendLayout.setVisibility(View.VISIBLE);
			}else if(notPlaying == false){
					new AlertDialog.Builder(appContext)
					.setTitle("提示")
					.setMessage("当前正在播放语音私信，是否结束？")
					.setPositiveButton("确定", new SmsAudioStopListener(this))
					.setNegativeButton("取消", new SmsDialogCancelListener(this))
					.show();
			}else{
				finish();
			}
		}
		} catch (Exception e) {}
		return false;

	}

	/**
	 * Clears loginName while the screen is not in front; onResume restores it from jid only when
	 * it is empty.
	 */
	@Override
	protected void onPause() {
		Logger.debug("SMSContentActivity", "onPause");
		GlobalData.loginName = null;
		super.onPause();
	}

	//---------------------------------------
	List<SmsInfo> smsList = new ArrayList<SmsInfo>();
	StreamMediaCenter mediaCenter = null;
	/**
	 * True when no voice message is playing; togglePlayback and onKeyDown branch on it.
	 */
	boolean notPlaying = true;
	/**
	 * Index in smsList of the playing row, whose audio flag togglePlayback clears when stopping.
	 */
	int playingIndex = 0;
	Handler playHandler = new SmsContentPlayHandler(this);
	ChatAdapter adapter;
	private ImageLoader2 imageLoader;
	private String userImg;
	private String text;
	GifView gifView;
	Handler downloadHandler = new SmsDownloadResultHandler(this);
	/**
	 * Cancels this address's message notification, restores loginName if a pause cleared it, and
	 * reloads the conversation.
	 */
	@Override
	protected void onResume() {
		try {
			((AppApplication)this.getApplication()).cancelNotification(NotificationModule.MESSAGE,address);
			if(GlobalData.loginName == null || GlobalData.loginName.length() == 0){
				GlobalData.loginName = jid;
			}
			smsList.clear();
			reloadMessages();
		} catch (Exception e) {}
		super.onResume();
	}
	@Override
	protected void onStop() {
		// Clears loginName again, as onPause does.
		Logger.debug("SMSContentActivity", "onStop");
		GlobalData.loginName = null;
		super.onStop();
	}
	AlertDialog dialog;
}
