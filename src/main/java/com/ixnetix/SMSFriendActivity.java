/*
 * Runs a screen where the user picks contacts from the locally stored online-user list and sends
 * them a private message made of text, smileys or one attachment (album image, camera photo,
 * audio, video or file). onCreate wires the views, loads the contacts through PhoneFreeDao and
 * shows a help overlay on the first launch only. Attachments come back through onActivityResult,
 * which records path, size and message type in instance fields. sendMessage then joins the visible
 * contacts into semicolon-separated lists and passes them, with the text and path, to
 * FriendSmsSendTask. The fields selectedImage, contacts and appContext are static, so they outlive
 * any one instance.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.KeyValuePair;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.utils.GlobalData;
import com.ixnetix.pocketlife.utils.ImageCompressor;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.SmiliesEditText;
import com.ixnetix.pocketlife.utils.SmileyParser;
import com.ixnetix.pocketlife.utils.SmileyResources;
import com.ixnetix.pocketlife.utils.SmsDao;
import com.ixnetix.pocketlife.view.adapter.ContactAdapter;
import com.ixnetix.pocketlife.view.adapter.FaceGridAdapter;
import com.ixnetix.pocketlife.view.adapter.FriendGridAdapter;
import com.fenravel.MyFaceBar;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class SMSFriendActivity extends BaseActivity{
	
	
	/**
	 * Thumbnail of the last album or camera image: the decoded bitmap itself when it already fits
	 * 100x75, otherwise a copy stretched to exactly 100x75 by scaleBitmap.
	 */
	public static Bitmap selectedImage = null;
	
	 /**
	  * Scales both axes on their own to reach exactly 100 by 75 pixels, so the aspect ratio is not
	  * kept: 400x300 scales by 0.25 on both axes, but 200x300 scales by 0.5 and 0.25 and comes out
	  * distorted. The width and height must be non-zero.
	  */
	 private static Bitmap scaleBitmap(Bitmap bitmap) {
	    	int width = bitmap.getWidth();
	    	int height = bitmap.getHeight();
	        Matrix matrix = new Matrix();
	        matrix.postScale(100f/width, 75f/height);  
	        Bitmap nm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	    	return nm;
	    }
	    
	    /**
	     * Decodes in two passes. The first pass, with inJustDecodeBounds set, reads only the size
	     * into options. The second pass decodes with a sample size of outHeight/200, truncated and
	     * at least 1: a 1000-pixel-tall image gives 5, and a 150-pixel one gives 0, which becomes
	     * 1. Bytes that are not an image give outHeight -1, which also becomes 1, and the final
	     * decode then returns null.
	     */
	    private static Bitmap decodeSampledBitmap(byte[] bytes) {
	    	BitmapFactory.Options options = new BitmapFactory.Options();
	    	options.inJustDecodeBounds = true;
	    	BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	    	options.inJustDecodeBounds = false;
	    	try{
	    	int sz = (int)(options.outHeight / 200f);
	    	if(sz > 0){
	    		options.inSampleSize = sz;
	    	}else{
	    		options.inSampleSize = 1;
	    	}
	    	}catch(Exception ex){}
	    	return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	    }
    	
	private MyFaceBar faceBar;
	//联系人
	private static ListView contactListView;
	/**
	 * Replaced by the list loaded from the database in onCreate. A contact's isVisible() flag
	 * decides whether sendMessage includes it as a recipient.
	 */
	public static List<RoomInfo> contacts = new ArrayList<RoomInfo>();
	/**
	 * Assigned in onCreate. saveSmsInfo and the toasts use it, so they depend on onCreate having
	 * run.
	 */
	static Context appContext;
	static ContactAdapter contactAdapter;
		GridView headerGrid;
		FriendGridAdapter headerAdapter;
		   RelativeLayout helpLayout;

	// 隐藏发送栏相关控件
	ImageView frameView;
	ImageButton faceButton;
	private SmiliesEditText contentEdit;
	private Button sendButton;
	LinearLayout sendPanel;
	private LinearLayout faceLayout;
	private LinearLayout photoLayout;
	private LinearLayout audioLayout;
	private LinearLayout videoLayout;
	private LinearLayout imageLayout;
	private LinearLayout fileLayout;
	private String faceName;
	private SmileyParser smileyHelper;
	GridView faceGrid = null;
	 /**
	  * Request codes that onActivityResult switches on; each attachment type uses its own code.
	  */
	 private final int requestAlbum = 0x00;
     private final int requestCamera = 0x01;
     private final int requestAudio = 0x02;
     private final int requestVideo = 0x03;
     private final int requestFile = 0x04;
     // 发送临时数据
     String filePath = "";
     /**
      * These fields hold the pending attachment between onActivityResult and sendMessage. They
      * start as a plain text message with no file.
      */
     String fileSize = "0";
     ExtMessage.SType messageType = ExtMessage.SType.T;
     String audioTime = "0";
     String videoId = "0";
     /**
      * Built up by sendMessage as "a;b;" lists and cleared only when the empty-text check rejects
      * a send.
      */
     private String recipientPhones = "";
     private String recipientIds = "";
	 String pendingData = null;
	/**
	 * Holds the header grid items. onCreate adds one "私信..." placeholder, so sendMessage treats
	 * any size above 1 as "at least one contact chosen".
	 */
	ArrayList<KeyValuePair> headerItems = new ArrayList<KeyValuePair>();
	boolean sending = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_friends);
		faceBar = (MyFaceBar)findViewById(R.id.sms_content_faceBar);
		frameView = (ImageView)findViewById(R.id.sms_friends_rahmen);
	     // Each clickable view gets its own SMSFriendActivityClickListener built the same way.
	     frameView.setOnClickListener(new SMSFriendActivityClickListener(this, (byte) 0));
	     
		contactListView = (ListView) findViewById(R.id.sms_select_freephone_listview);
		helpLayout = (RelativeLayout)findViewById(R.id.sms_friend_help);
	  
	     
	  	faceButton = (ImageButton) findViewById(R.id.sms_chat_btn_face);
			faceButton.setOnClickListener(new SMSFriendActivityClickListener(this, (byte) 0));
			
		contentEdit = (SmiliesEditText) findViewById(R.id.sms_chat_edit_addcontent_friends);
	     contentEdit.setOnClickListener(new SMSFriendActivityClickListener(this, (byte) 0));
		sendButton = (Button) findViewById(R.id.sms_chat_bt_send);
	      sendButton.setOnClickListener(new SMSFriendActivityClickListener(this, (byte) 0));
		  sendPanel = (LinearLayout) findViewById(R.id.sms_includef_send);
			faceGrid= (GridView)findViewById(R.id.sms_face_grid);
			faceLayout  = (LinearLayout)findViewById(R.id.sms_send_face);
		     faceLayout.setOnClickListener(new SMSFriendActivityClickListener(this, (byte) 0));
		     photoLayout = (LinearLayout)findViewById(R.id.sms_send_photo);
		     photoLayout.setOnClickListener(new SMSFriendActivityClickListener(this, (byte) 0));
		     audioLayout = (LinearLayout)findViewById(R.id.sms_send_audio);
		     audioLayout.setOnClickListener(new SMSFriendActivityClickListener(this, (byte) 0));
		     imageLayout = (LinearLayout)findViewById(R.id.sms_send_img);
		     imageLayout.setOnClickListener(new SMSFriendActivityClickListener(this, (byte) 0));
		     fileLayout = (LinearLayout)findViewById(R.id.sms_send_file);
		     fileLayout.setOnClickListener(new SMSFriendActivityClickListener(this, (byte) 0));
		     videoLayout = (LinearLayout)findViewById(R.id.sms_send_video);
		     videoLayout.setOnClickListener(new SMSFriendActivityClickListener(this, (byte) 0));
		// Fills the face grid with every icon id from SmileyResources, in array order.
		ArrayList<Integer> data = new ArrayList<Integer>();
		int smileyPackSize = SmileyResources.smileyIconIds.length;
		for (int i = 0; i < smileyPackSize; i++) {
			data.add(SmileyResources.smileyIconIds[i]);
		}
		FaceGridAdapter faceAdapter = new FaceGridAdapter(this, data);
		faceGrid.setAdapter(faceAdapter);
		appContext = this;
		
		try{
			
			// If the user info or face bar fails, the exception is swallowed and the screen still
			// opens.
			faceBar.updateUser(this, AppConfig.getUserInfo().getFACE(), 
					AppConfig.getUserInfo().getNICKNAME());
			}catch(Exception ex){}
		 // The help overlay shows only while the "friend" flag is absent or false. The flag is
		 // then written as true, so every later launch hides the overlay.
		 SharedPreferences spref = getSharedPreferences("loginFirset", Context.MODE_PRIVATE);
		 if(spref.getBoolean("friend", false)){
			 System.out.println("进入了true");
			 helpLayout.setVisibility(View.GONE);
		 }else{
			 System.out.println("进入了false");
			 helpLayout.setVisibility(View.VISIBLE);
		 }
		 spref.edit().putBoolean("friend", true).commit();
		 helpLayout.setOnClickListener(new FriendHidePanelClickListener(this));
		    
		// init must run before getInstance so the parser has a context to load smileys from.
		SmileyParser.init(appContext);
		
		smileyHelper = SmileyParser.getInstance();
		
		// The dialog is shown and dismissed within this same call on the UI thread, around the
		// blocking database read.
		progressDialog = ProgressDialog.show(appContext, "Loading...",
				"Please wait...", true, false);
		
		try{
			
			 new ArrayList<RoomInfo>();
			 // The helper is opened and closed here. If the query throws or returns null, contacts
			 // keeps its previous static value, which may come from an earlier instance.
			 DatabaseHelper db = new DatabaseHelper(appContext);
				SQLiteDatabase database = db.getWritableDatabase();
				PhoneFreeDao convdao = new PhoneFreeDao(database);
				List<RoomInfo> roomlists = convdao.listOnlineUsers();
			db.close();
			if (roomlists != null) {
				contacts = roomlists;
			}
		}catch(Exception ex){}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is added to the list before setAdapter is called, which ListView requires on
		// older Android releases.
		View headView =  inflater.inflate(R.layout.sms_friend_list_header, null);
		 try{
			 headerGrid=(GridView) headView.findViewById(R.id.grid);
		      
		      KeyValuePair map = new KeyValuePair();
			  map.setValue("私信...");
			  map.setName("1");
		      headerItems.add(map);
		      headerAdapter = new FriendGridAdapter(appContext, headerItems);
		      headerGrid.setAdapter(headerAdapter);
		 }catch(Exception ex){ex.printStackTrace();}
		contactListView.addHeaderView(headView);
		contactAdapter = new ContactAdapter(this, contacts);
		// 设置Adapter数数据
		try{
		contactListView.setAdapter(contactAdapter);
		}catch(Exception ex){}
		
		// Item listeners are attached only after both adapters are set.
		faceGrid.setOnItemClickListener(new FriendContactClickListener(this));
		contentEdit.setOnFocusChangeListener(new FriendFocusChangeListener(this));
		contactListView.setOnItemClickListener(new FriendSelectItemClickListener(this));
		headerGrid.setOnItemClickListener(new FriendRemoveItemClickListener(this));
	
	}
	
	/**
	 * 设置当前用户
	 * @param user
	 */
	static void setCurrentUser(String user){
		// Registers the user as the current chat with the message binder and mirrors the name in
		// GlobalData. Any failure, such as a missing binder, is silently ignored.
		try{
			AppApplication.getInstance().getMessageBinder().setCurrentChat(user);
			Logger.debug("SMSFriendActivity", "user:" + user);
			GlobalData.userName = user;
		}catch(Exception ex){}
	}
	
	/**
	 * 写入通信信息
	 * @param smsInfo
	 */
	static long saveSmsInfo(SmsInfo smsInfo){
		// Returns the DAO's insert result, or 0 if opening the database or inserting throws. A
		// fresh helper is opened and closed for each call.
		long ret = 0l;
		try{
			DatabaseHelper db = new DatabaseHelper(appContext);
			SQLiteDatabase database = db.getReadableDatabase();
			SmsDao msgdao = new SmsDao(database);
			ret = msgdao.insertSms(smsInfo);
			db.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}
	
	final void sendMessage(){
		
		try{
			// Only the placeholder entry means no contact is chosen, so the "请选择联系人" toast is
			// shown instead.
			if(headerItems.size() > 1){
					
					// Snapshots the edit text before the recipient lists are built.
					messageText = contentEdit.getText() + "";
					
					  for ( int i = 0 ; i < contacts.size(); i++){
				        	 
				        	 RoomInfo contact = contacts.get(i);
				        	 
				        	 if (contact.isVisible())
				        	 {
				        		 // Uses the first 11 characters of getCreateTime() as the phone
				        		 // entry and adds ';' after each one. Two visible contacts give
				        		 // "p1;p2;". A value shorter than 11 characters throws, and the
				        		 // outer catch drops the send silently.
				        		 recipientPhones += contact.getCreateTime().substring(0, 11) + ";";
				        		 recipientIds += contact.getCreator() + ";";
				        	 }
				        	 
				         }
					  // Only a plain text message with an empty box is rejected. Attachment types
					  // may be sent without text. Clearing the lists keeps a retry from appending
					  // the same recipients twice.
					  if(messageType == ExtMessage.SType.T && "".equals(contentEdit.getText() + "")){
						  Toast.makeText(appContext, "私信内容不能为空", Toast.LENGTH_SHORT).show();
						  recipientPhones = "";
						  recipientIds = "";
					}else{
					
					 new FriendSmsSendTask(SMSFriendActivity.this, messageText,filePath,recipientPhones,recipientIds).execute();
					// The activity closes only after starting the send task; the empty-text
					// toast keeps it open.
					finish();
					}
				
			}else{
				
				 Toast.makeText(appContext, "请选择联系人", Toast.LENGTH_SHORT).show();
				
			}
		}catch(Exception ex){}
	}
	
    public final void insertFace(int arg){
    	// getResourceName returns "package:type/entry", and the part after '/' becomes the smiley
    	// name.
    	faceName = (getResources().getResourceName(arg).split("/"))[1].toString();
    	// Inserts "[name]" at the cursor only if it fits in the 140-character limit. With 130
    	// characters typed and the name "smile", 7 characters are needed and 10 remain, so it is
    	// inserted.
    	if((140 - contentEdit.length()) >= faceName.length() + 2){
    		contentEdit.getText().insert(
    				contentEdit.getSelectionStart(), smileyHelper.replaceSmileys("[" + faceName + "]"));
    	}
    }
      
    /**
     * Only RESULT_OK results are handled. The send panel is hidden at the start and shown again on
     * the failure paths.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // 结果码为成功时
        if (resultCode == RESULT_OK) 
        {
           try{
              ContentResolver resolver = getContentResolver();
              sendPanel.setVisibility(View.GONE);
              switch (requestCode) 
              {
              // 访问相册完成回调
              case requestAlbum:
              {
                  if (data == null || data.getData() == null) 
                  {
                    // 什么都无法做哦，，
                	  sendPanel.setVisibility(View.VISIBLE);
                      // Returning here, like the early return in the file branch, skips the
                      // super.onActivityResult call at the end.
                      return;
                  }
                  
                  Cursor cursor = null;
                  Uri picuri = data.getData();
                  Logger.debug("SMSFriendActivity", "PicUri:" + picuri.toString());
                  String tmpFile = "";
                  if(picuri.toString().toLowerCase().startsWith("content://")){
                	  cursor = resolver.query(picuri, null, null, null, null);
                      try {
                      cursor.moveToFirst();
                      cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                      tmpFile = cursor.getString(cursor.getColumnIndex("_data"));
                      } finally {
                          cursor.close();
                          cursor = null;
                      }
                  }else if(picuri.toString().toLowerCase().startsWith("file:///")){
                	  tmpFile = picuri.toString().replace("file://", "");
                  }
                  
                  Logger.debug("SMSFriendActivity", "tmpFile:" + tmpFile);
                 
                  String newFile =  ImageCompressor.compressImage(appContext, tmpFile);
     			 filePath = newFile;
     			
     			File sendFile = new File(newFile);
     			FileInputStream fis = null;
     			try{
     			   
     			    fis = new FileInputStream(sendFile);
     		        // For a local file, available() gives the remaining length, so the whole
     		        // compressed image is read into one buffer.
     		        byte[] bytes = new byte[fis.available()];  
     		        fis.read(bytes);  
     		        Bitmap bitmap = decodeSampledBitmap(bytes);
     		       // An image that already fits within 100x75 is also placed inline in the edit
     		       // box as a smiley labelled "/图片". Larger ones only get a scaled thumbnail.
     		       if(bitmap.getWidth() <= 100 && bitmap.getHeight() <= 75){
     		    	   selectedImage = bitmap;
     		    	contentEdit.insertSmiley(bitmap, "/图片");
     		       }else{
     		    	  selectedImage = scaleBitmap(bitmap);
     		       }
     		      fileSize = sendFile.length() + "";
     		        fis.close();
     			}catch(Exception e){
     				e.printStackTrace();
     				// A read failure clears the pending path, restores the panel and returns
     				// before the type is set or a dialog is shown.
     				filePath = "";
     				sendPanel.setVisibility(View.VISIBLE);
     				Toast.makeText(appContext, "图片无法读取", Toast.LENGTH_SHORT).show();
     				return;
     			}finally{
     				if(fis != null){
     					try{ fis.close(); }catch(Exception ce){}
     				}
     				
     				if(cursor != null){
     					cursor.close();
     				}
     			}
     			
     			// Album images wait for the user's answer in the dialog. The two listener classes
     			// receive the yes and no choices.
     			messageType = ExtMessage.SType.I;
     			
     			new AlertDialog.Builder(this)
               .setTitle("提示")
               .setMessage("是否发送选择的图片？")
               .setPositiveButton("确定", new FriendRefreshDialogListener(this))
               .setNegativeButton("取消", new FriendCancelDialogListener(this)).show();
            	
                break;
              }
              case requestCamera:
              {
            	// The camera screen returns its photo path in the "tmpPhotoFile" extra. Unlike the
            	// album branch, a read failure is only logged, and the message is still sent
            	// without asking.
            	String newFile =  ImageCompressor.compressImage(appContext, data.getStringExtra("tmpPhotoFile"));
      			 filePath = newFile;
      			File sendFile = new File(newFile);
      			FileInputStream fis = null;
      			try{
      			   
      			    fis = new FileInputStream(sendFile);
      		        byte[] bytes = new byte[fis.available()];  
      		        fis.read(bytes);  
      		        Bitmap bitmap = decodeSampledBitmap(bytes);
      		       if(bitmap.getWidth() <= 100 && bitmap.getHeight() <= 75){
      		    	 selectedImage = bitmap;
      		    	  contentEdit.insertSmiley(bitmap, "/照片");
      		       }else{
      		    	  selectedImage = scaleBitmap(bitmap);
      		       }
      		       fileSize = sendFile.length() + "";
      		        fis.close();
      			}catch(Exception e){
      				e.printStackTrace();
      			}finally{
      				if(fis != null){
      					try{ fis.close(); }catch(Exception ce){}
      				}
      			}
      			messageType = ExtMessage.SType.I;
      			sendMessage();
                break;
              }
              case requestAudio:
            	  
            	  // The "rtmpUrl" extra becomes the file path and "time" becomes the duration. The
            	  // audio message is sent straight away with no confirmation.
            	  filePath = data.getStringExtra("rtmpUrl");
            	  audioTime = data.getStringExtra("time");
            	 
            	  Logger.debug("SMSFriendActivity", "收到audio连接:" + filePath);
            	  messageType = ExtMessage.SType.A;
      			
            	  sendMessage();
                break;
              case requestVideo:
            	  
                   filePath = data.getStringExtra("rtmpUrl");
                   audioTime = data.getStringExtra("time");
                   // Video reuses audioTime for its duration and also stores the "xkid" extra as
                   // videoId.
                   videoId = data.getStringExtra("xkid");
                 messageType = ExtMessage.SType.V;
         			sendMessage();
                   break;
              case requestFile:
              {
                 // 文件上限 4MB
                 if(data.getLongExtra("fileSize", 0) > (4 * 1024 * 1024)){
                	 // The limit is 4 * 1024 * 1024 = 4194304 bytes. A larger file returns with
                	 // only a toast, and none of the pending fields change.
                	 Toast.makeText(appContext, "文件操过上限大小：4MB", Toast.LENGTH_SHORT).show();
                	 return;
                 }
            	 filePath = data.getStringExtra("filePath");
                 fileSize = data.getLongExtra("fileSize", 0) + "";
                 // The returned file name is read but not stored.
                 data.getStringExtra("fileName");
                 messageType = ExtMessage.SType.M;
                 // Files, like album images, are sent only after confirmation, through
                 // FriendReloadDialogListener.
                 new AlertDialog.Builder(this)
                 .setTitle("是否发送选择的文件?")
                 .setMessage("大文件传送需要一定时间，我们会在传送完成时通知您.")
                 .setPositiveButton("确定", new FriendReloadDialogListener(this))
                 .setNegativeButton("取消", new FriendCancelDialogListener2(this)).show();
                  break;
              }
              default:
                  break;
              }
           }catch(Exception ex){
              // Any exception in the branches above restores the send panel and shows a generic
              // "附件无法读取" toast.
              sendPanel.setVisibility(View.VISIBLE);
              Toast.makeText(appContext, "附件无法读取", Toast.LENGTH_SHORT).show();
           }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	/**
	 * Holds the text snapshot taken in sendMessage, which is passed to the send task.
	 */
	private String messageText = "";
	
	private ProgressDialog progressDialog = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, ignoring key repeats, closes the top layer: the send panel first (restoring the
		// face button image), then the face grid (returning to the panel), and only then the
		// activity. The method always returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
	      {
	         if (sendPanel.getVisibility() == View.VISIBLE)
	         {
	            sendPanel.setVisibility(View.GONE);
	            faceButton.setBackgroundResource(R.drawable.n160);
	         }else if (faceGrid.getVisibility() == View.VISIBLE){
	        	 faceGrid.setVisibility(View.GONE);
	        	 sendPanel.setVisibility(View.VISIBLE);
	         }
	         else{
	            finish();
	         }
	      }
		return false;
	}

}
