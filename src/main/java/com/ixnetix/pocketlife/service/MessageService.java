/*
 * Runs as an Android service that holds one XMPP connection and turns incoming room and chat
 * extension messages into database rows, broadcasts, notifications and call screens. onCreate
 * takes the connection from ConnectionFactory and watches connectivity changes. initRoom joins a
 * room, stored in the static GlobalData.service, and registerMessageListener and
 * registerXmppListeners then attach listener objects that are each handed this service. Those
 * listeners call back into handleExtMessage, dispatchExtMessage, saveAnnouncement and
 * onSubjectChanged, which share the connection, the binder and the handler. initRoom must run
 * before registerMessageListener, and onCreate must run before registerXmppListeners or onDestroy.
 */
package com.ixnetix.pocketlife.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.NotificationApp.NotificationModule;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtBroadcastMsg;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.ExtMessage.Logo;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.ExtMessage.Type;
import com.ixnetix.pocketlife.model.MenuEntry;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.TribeAnnouncement;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.TribeSummary;
import com.ixnetix.pocketlife.model.api.TribeLoader;
import com.ixnetix.pocketlife.model.api.TribeMemberWebApi;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.utils.CacheDirs;
import com.ixnetix.pocketlife.utils.CallChecker;
import com.ixnetix.pocketlife.utils.GlobalData;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.SmsDao;
import com.ixnetix.PhoneCallActivity;
import com.ixnetix.PhoneCallVoidActivity;
import com.ixnetix.SMSContentActivity;
import com.ixnetix.TribeAnnouncementActivity;
import com.ixnetix.TribePromptActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;

public class MessageService extends Service 
{
    /**
     * Public static flag set to true in onStart; no method here sets it back to false.
     */
    public static boolean running = false;
    
    static boolean initialized = false;
    /**
     * The same binder is returned from every onBind, and handleExtMessage also uses it to send
     * call refusals.
     */
    MessageServiceBinder binder = new MessageServiceBinder(this);
    
    Roster roster;
    /**
     * Assigned once in onCreate from ConnectionFactory; initRoom, registerXmppListeners and
     * onDestroy all act on this instance.
     */
    XMPPConnection connection;
    
    /** 广播注册 */
    private NetworkChangeReceiver connectivityReceiver;

    /**
     * Set in initRoom just before the room is joined, paired with a SubjectPacketFilter built from
     * this service.
     */
    PacketListener packetListener;
    
    /**
     * This field and the three listener fields below are created together in
     * registerXmppListeners, each given this service and the connection, or the roster for
     * rosterListener.
     */
    ConnectionStateListener presenceManager;
    
    ChatCreatedListener connectionMonitor;
    
    RosterChangeListener rosterListener;
    
    FriendRequestListener chatSessionHelper;
    
    /** 最近一次收到的房间主题 */
    String currentSubject;
    
    boolean roomReady = false;
    int retryCount = 0;
    
    /**表示重连状态位**/
    boolean reconnecting = false;
    
    /**
     * initRoom and registerMessageListener post empty message 0 here when the connection is down
     * or joining fails.
     */
    Handler handler = new MessageHandler(this);
    
    public void onCreate() 
    {
    	// A factory is constructed and discarded before the static getter is read; the instance is
    	// not kept.
    	new ConnectionFactory();
    	connection = ConnectionFactory.getConnection();
    	
    	IntentFilter connectiveFilter = new IntentFilter();
    	connectiveFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    	// The receiver gets this service so it can act on it when CONNECTIVITY_ACTION arrives;
    	// onDestroy unregisters it.
    	connectivityReceiver = new NetworkChangeReceiver(this);
    	registerReceiver(connectivityReceiver, connectiveFilter);
    	
        super.onCreate();
    }
    
    /**
     * Encodes or decodes the five XML entities in one pass per entity; null or empty input is
     * returned unchanged. Encoding "a<&b" replaces "&" first, giving "a<&amp;b", then "<", giving
     * "a&lt;&amp;b". Decoding "&amp;lt;" finds no "&lt;" at first, then turns "&amp;" into "&", so
     * the result is the literal "&lt;" rather than "<". replaceAll reads each key as a regular
     * expression, which matches literally for these five characters.
     */
    public static final String convertXmlEntities(String contentString, boolean isEncoder) 
	{
    	if(contentString != null && !"".equals(contentString)) 
    	{
    		// LinkedHashMap keeps insertion order, which sets the order of the replacements below.
    		Map<String ,String> strsMap = new LinkedHashMap<String ,String>();
    		// "&" 编码时最先替换、解码时最后替换，避免重复转义
    		if (isEncoder)
    			strsMap.put("&", "&amp;");
    		strsMap.put("<", "&lt;");
    		strsMap.put(">", "&gt;");
    		strsMap.put("'", "&apos;");
    		strsMap.put("\"", "&quot;");
    		if (!isEncoder)
    			strsMap.put("&", "&amp;");

    		Iterator<Map.Entry<String, String>> iterator = strsMap.entrySet().iterator();
    		Map.Entry<String, String> entry = null;
    		while(iterator.hasNext()) 
    		{
    			entry = iterator.next();
    			if (isEncoder) 
    			{
    				contentString = contentString.replaceAll(entry.getKey(), entry.getValue());
    			}else 
    			{
    				contentString = contentString.replaceAll(entry.getValue(), entry.getKey());
    			}
    		}
    	}
    	return contentString;
    }

    /**
     * Handles WN messages passed on from handleExtMessage. The logo picks the action: tribe join
     * requests, replies and invitations become notifications, ZH and RS go out as a music
     * broadcast, and anything else becomes a WN_BROADCAST. TS and PR chat summaries are also
     * stored first.
     */
    void dispatchExtMessage(ExtMessage message)
    {
    	Intent intent = null;
    	Bundle bundle = new Bundle();
		 
		// The generic extension fields carry tribe data: title is the room JID, subtitle the room
		// id, link URL the room name, image URL the sender, extra the sender's nick and sessionId2
		// the text.
		bundle.putString("type", message.getMessageType().toString());
		bundle.putString("logo", message.getLogo().toString());
		bundle.putString("roomJid", message.getTitleValue());
		bundle.putString("roomId", message.getSubtitleValue());
		bundle.putString("roomName", message.getLinkUrlValue());
		bundle.putString("fromUser", message.getImageUrlValue());
		bundle.putString("fromNick", message.getExtraValue());
		bundle.putString("text", message.getSessionId2());
    	
        if(message.getLogo() == Logo.RQ) //请求加入微部落
        {
            MenuEntry menu = new MenuEntry("请求加入部落消息","请求加入部落消息","请求加入部落消息", TribePromptActivity.class);
	    	menu.extras = bundle;
	    	menu.selected = true;
	    	
	    	// The notification key is the room id followed by the sender, so room "12" and sender
	    	// "bob" give "12bob".
	    	AppApplication.getInstance().showNotification(NotificationModule.PROMPT, message.getSubtitleValue()+message.getImageUrlValue(), menu);
	    	Logger.debug("MessageService", "收到微部落请求加入消息：" + message.getSessionId2());
        }
        else if(message.getLogo() == Logo.AN) //同意加入微部落
        {
        	// The accept notice is shown only when the web call returns 1; the log line below runs
        	// either way.
        	if(TribeMemberWebApi.addTribeMember(message.getSubtitleValue(), AppConfig.getUserInfo().getUID()) == 1)
        	{
        		String contentMsg = message.getExtraValue() + "同意您加入" + message.getLinkUrlValue() + "部落";
		    	MenuEntry menu = new MenuEntry(contentMsg, contentMsg, contentMsg);
		    	menu.selected = true;
		    	AppApplication.getInstance().showNotification(NotificationModule.PROMPT, message.getSubtitleValue()+message.getImageUrlValue(), menu);
        	}
        	
	    	Logger.debug("MessageService", "收到微部落同意加入消息：" + message.getSessionId2());
        }
        else if(message.getLogo() == Logo.RF) //拒绝加入微部落
        {
        	String contentMsg = message.getExtraValue() + "拒绝您加入" + message.getLinkUrlValue() + "部落";
	    	MenuEntry menu = new MenuEntry(contentMsg, contentMsg, contentMsg);
	    	menu.selected = true;
	    	AppApplication.getInstance().showNotification(NotificationModule.PROMPT, message.getSubtitleValue()+message.getImageUrlValue(), menu);
	    	Logger.debug("MessageService", "收到微部落拒绝加入消息：" + message.getSessionId2());
        }
        else if(message.getLogo() == Logo.INV) //邀请加入微部落
        {
        	String contentMsg = message.getExtraValue() + "邀请您加入" + message.getLinkUrlValue() + 
        			"部落【" + (message.getSessionId2() == null ? "" : message.getSessionId2()) + "】";
	    	
	    	MenuEntry menu = new MenuEntry(contentMsg, contentMsg, contentMsg, TribePromptActivity.class);
	    	menu.extras = bundle;
	    	menu.selected = true;
	    	AppApplication.getInstance().showNotification(NotificationModule.PROMPT, message.getSubtitleValue()+message.getImageUrlValue(), menu);
	    	Logger.debug("MessageService", "收到邀请加入微部落：" + message.getSessionId2());
        }
        else if(message.getLogo() == Logo.RQINV) 
        {
        	String contentMsg = message.getExtraValue() + "拒绝加入" + message.getLinkUrlValue();
	    	MenuEntry menu = new MenuEntry(contentMsg, contentMsg, contentMsg);
	    	menu.selected = true;
	    	
	    	AppApplication.getInstance().showNotification(NotificationModule.PROMPT, message.getSubtitleValue()+message.getImageUrlValue(), menu);
	    	Logger.debug("MessageService", "收到微部落拒绝加入消息：" + message.getSessionId2());
        }
        else if(message.getLogo() == Logo.ANINV) 
        {
        	String contentMsg = message.getExtraValue() + "同意加入" + message.getLinkUrlValue();
	    	MenuEntry menu = new MenuEntry(contentMsg, contentMsg, contentMsg);
	    	menu.selected = true;
	    	AppApplication.getInstance().showNotification(NotificationModule.PROMPT, message.getSubtitleValue()+message.getImageUrlValue(), menu);
	    	Logger.debug("MessageService", "收到微部落拒同意入消息：" + message.getSessionId2());
        }
        else if(message.getLogo() == Logo.ZH || message.getLogo() == Logo.RS)
        {
        	 // ZH and RS are checked before the self-sent test below, so these are broadcast even
        	 // when the sender is this user.
        	 intent = new Intent("com.ixnetix.pocketlife.BACKGROUND_MUSIC");
             intent.putExtra("mLogo", message.getLogo().toString());
             intent.putExtra("mResult", message.getText());
             intent.putExtra("mFile", message.getBody());
             intent.putExtra("sessionId", message.getFileName());
    		 sendBroadcast(intent);
        }
        else if(AppConfig.getUserInfo().getUSERNAME().equals(message.getImageUrlValue()) && (message.getLogo() == Logo.TS || message.getLogo() == Logo.PR))
        {
        	//忽略自己发送的会话通知信息
        }
        else
        {
        	// Only TS and PR are stored; every other logo reaching this branch is only broadcast.
        	if(message.getLogo() == Logo.TS || message.getLogo() == Logo.PR)
            {
            	Logger.debug("MessageService", "保存聊天消息到数据库：" + message.getSType() + ":" + message.getSessionId2());
            	// The extension fields are packed into TribeSummary setters by position rather
            	// than by meaning, so readers of the stored row must use the same mapping.
            	TribeSummary message1 = new TribeSummary();
            	message1.setId(message.getLogo().toString());
            	message1.setName(message.getSTypeAlias().toString());
            	message1.setDescription(message.getSessionId2());
            	message1.setCover(message.getTitleValue());
            	message1.setOwner(message.getSubtitleValue());
                
            	message1.setCreatedTime(message.getLinkUrlValue());
                message1.setUpdatedTime(message.getImageUrlValue());
            	message1.setCategory(message.getExtraValue());
                
                // TS rows are marked with region "All" and an empty url. PR rows carry this user's
                // username and nickname in those two fields.
                if(message.getLogo() == Logo.TS)
                {
                	message1.setRegion("All");
                	message1.setUrl("");
                }
                else
                {
                	message1.setRegion(AppConfig.getUserInfo().getUSERNAME());
                	message1.setUrl(AppConfig.getUserInfo().getNICKNAME());
                }
                
                message1.setLastActive(System.currentTimeMillis());
                
            	// A helper is opened for each message and closed right after the insert.
            	DatabaseHelper databaseHelper = new DatabaseHelper(this);
            	TribeDao tribeDao = new TribeDao(databaseHelper.getReadableDatabase());
            	tribeDao.insertMessage(message1);
            	databaseHelper.close();
            }
        	
        	// Sent for every remaining logo, stored or not, with the same room fields as the
        	// bundle above plus the type, subtype, text and timestamp.
        	intent = new Intent("com.ixnetix.wbl.action.WN_BROADCAST");
			intent.putExtra("mType", message.getMessageType().toString());
			intent.putExtra("mLogo", message.getLogo().toString());
			intent.putExtra("mSType", message.getSType().toString());
            intent.putExtra("mText", message.getSessionId2());
            intent.putExtra("mTs", message.getFileNameValue());
            
            //微部落
			intent.putExtra("roomJid", message.getTitleValue());
			intent.putExtra("roomId", message.getSubtitleValue());
			intent.putExtra("roomName", message.getLinkUrlValue());
			intent.putExtra("sessionId", message.getFileName());
			intent.putExtra("fromUser", message.getImageUrlValue());
			intent.putExtra("fromNick", message.getExtraValue());
			
			sendBroadcast(intent);
        }
    }
    
    //保存部落公告并通知
    void saveAnnouncement(ExtBroadcastMsg msg)
    {
    	// The release time is the local receive time in milliseconds, written as a string, not a
    	// time taken from the message.
    	TribeAnnouncement announcement = new TribeAnnouncement();
    	announcement.setRead(false);
    	announcement.setReleaseContent(msg.getmContent());
    	announcement.setReleaseTime(System.currentTimeMillis() + "");
    	announcement.setTribeJId(msg.getmJID());
    	announcement.setTribeName(msg.getmName());
    	announcement.setReleaseState(msg.getmDes());
    	announcement.setReleaseImage(msg.getmFlag());
    	Logger.debug("MessageService", "ebm.getmDes():" + msg.getmDes() + "//ebm.getmFlag():" + msg.getmFlag());
    	
    	//非全体公告时，只处理自己已加入部落的公告
    	if(!"all".equals(msg.getmJID().trim()))
    	{
    		// Loads the user's tribes on each announcement. A match on any trimmed JID sets the
    		// flag, and the loop goes on to the end.
    		List<TribeInfo> tribes = TribeLoader.loadTribes();
    		boolean joined = false;
    		for(int i = 0; i < tribes.size(); i++)
    		{
    			if(tribes.get(i).getTribeJid().trim().equals(msg.getmJID().trim()))
    			{
    				joined = true;
    			}
    		}
    		if(!joined)
    		{
    			// An announcement for a tribe the user is not in returns here with nothing stored,
    			// broadcast or shown.
    			return;
    		}
    	}
    	
    	Logger.debug("MessageService", "存储数据");
    	DatabaseHelper databaseHelper = new DatabaseHelper(this);
    	// Stored under this user's phone number from AppConfig.
    	new TribeDao(databaseHelper.getReadableDatabase()).insertAnnouncement(announcement, AppConfig.getUserInfo().getPHONE());
    	databaseHelper.close();
    	
    	Intent intent = new Intent();
    	intent.putExtra("announ", announcement);
    	intent.setAction("com.ixnetix.pocketlife.BROADCAST_TRIBE_ANNOUN");
    	sendBroadcast(intent);
    	Logger.debug("MessageService", "发送广播");
    	
    	// Opens TribeAnnouncementActivity; the notification key is the tribe name.
    	MenuEntry menu = new MenuEntry("", "你有一条新公告...", announcement.getReleaseContent(), TribeAnnouncementActivity.class);
    	menu.selected = true;
    	AppApplication.getInstance().showNotification(NotificationModule.MESSAGE, announcement.getTribeName(), menu);
    }
    
    //处理普通扩展消息
    void handleExtMessage(String from, ExtMessage message)
    {
    	Logger.debug("MessageService", "处理普通扩展消息" + message.toString());
    	switch(message.getMessageType())
    	{
    		case M:
    			switch(message.getLogo())
    			{
    				case TS:
    				{
    					String notifyText = "";
    					String localPath = "";
    					SmsInfo info = new SmsInfo();
    					DatabaseHelper databaseHelper = new DatabaseHelper(this);
    					String content;
    					String xkId;
    					switch(message.getSType())
    					{
    						case M:
    							content = message.getFileUrl();
    							if(content.startsWith("http"))
    							{
    								String fileName = content.split("/")[content.split("/").length - 1];
    								HttpHelper httpHelper = new HttpHelper();
    								String path = new CacheDirs(this).getCacheDir().getAbsolutePath() + "/M_M" + fileName;
    								if(httpHelper.download(path, content) != 0)
    								{
    									localPath = path;
    								}
    							}
    							notifyText = "给你发了个文件";
    							xkId = "0";
    							break;
    						case I:
    							// Images are not downloaded; the content is the location field and
    							// the local path stays empty.
    							content = message.getLocation();// sendPresenceMessage: mAccessories
    							notifyText = "给你发了张图片";
    							localPath = "";
    							xkId = "0";
    							break;
    						case V:
    							content = message.getVideoUrl();
    							System.out.println("到这粒来了");
    							if(content.startsWith("http"))
    							{
    								String fileName = content.split("/")[content.split("/").length - 1];
    								HttpHelper httpHelper = new HttpHelper();
    								// Unlike file and audio, the path is assigned before the
    								// download and cleared again if download returns 0 or the URL
    								// does not start with "http".
    								localPath = new CacheDirs(this).getVideoDir().getAbsolutePath() + "/M_V" + fileName;
    								if(httpHelper.download(localPath, content) == 0)
    								{
    									localPath = "";
    								}
    							}
    							else
    							{
    								localPath = "";
    							}
    							xkId = message.getXkId();
    							notifyText = "给你发了段视频";
    							break;
    						case A:
    							content = message.getAudioUrl();
    							if(content.startsWith("http"))
    							{
    								HttpHelper httpHelper = new HttpHelper();
    								// Audio names come from the user id and the receive time, so
    								// UID "42" gives "M_A42" + millis + ".spx".
    								String path = new CacheDirs(this).getCacheDir().getAbsolutePath() + "/M_A" + AppConfig.getUserInfo().getUID()
    										+ System.currentTimeMillis() + ".spx";
    								if(httpHelper.download(path, content) != 0)
    								{
    									localPath = path;
    								}
    							}
    							notifyText = "给你发了段语音";
    							xkId = "0";
    							break;
    						case T:
    							notifyText = message.getSessionId2();
    							localPath = "";
    							xkId = "0";
    							content = notifyText;
    							break;
    						// An unknown subtype is still stored, with empty content.
    						default:
    							content = "";
    							localPath = "";
    							xkId = "0";
    							break;
    					}
    					
    					info.setIsIfMySms(false);
    					info.setSmsContext(content);
    					info.setSmsTime(message.getFileNameValue());
    					info.setIsRead(false);
    					//正在与对方聊天时直接标记为已读
    					if(from.equals(GlobalData.loginName))
    					{
    						info.setIsRead(true);
    					}
    					info.setSmsType(message.getSType());
    					info.setXkId(xkId == null ? "0" : xkId);
    					// Keeps the part before '@', so "alice@host/res" becomes "alice".
    					info.setFriend_address(from.split("@")[0]);
    					info.setLocalPath(localPath);
    					// Null audio/video length and image size are stored as "0".
    					info.setAvLenght(message.getAvLength() == null ? "0" : message.getAvLength());
    					info.setImgSize(message.getImageSize() == null ? "0" : message.getImageSize());
    					info.setIsfsend(false);
    					info.setIsok(true);
    					new SmsDao(databaseHelper.getReadableDatabase()).insertSms(info);
    					databaseHelper.close();
    					
    					// Broadcast after the insert, so receivers can find the row already saved.
    					Intent intent = new Intent();
    					intent.putExtra("smsInfo", info);
    					intent.setAction("com.ixnetix.pocketlife.BROADCAST_MSG");
    					sendBroadcast(intent);
    					
    					if(!from.equals(GlobalData.loginName))
    					{
    						Bundle bundle = new Bundle();
    						bundle.putString("address", message.getImageUrlValue());
    						bundle.putString("user", message.getExtraValue());
    						bundle.putString("userImg", "");
    						MenuEntry menu = new MenuEntry("收到新的消息", message.getExtraValue(), notifyText, SMSContentActivity.class);
    						menu.selected = true;
    						menu.index = R.drawable.ic_launcher;
    						menu.extras = bundle;
    						AppApplication.getInstance().showNotification(NotificationModule.MESSAGE, message.getImageUrlValue(), menu);
    					}
    					break;
    				}
    				default:
    					break;
    			}
    			break;
    			
    		case P:
    		{
    			Logger.debug("MessageService", "即使通讯 消息");
    			// substring throws when the sender has no '@', since indexOf returns -1.
    			String number = from.substring(0, from.indexOf("@"));
    			Logger.debug("MessageService", "即使通讯 消息- 号码：" + number);
    			switch(message.getLogo())
    			{
    				case RQ:
    				{
    					Logger.debug("MessageService", "即使通讯 消息- 请求");
    					// While a call is active, the request is refused automatically. The reply
    					// keeps the caller's session id in fileName and echoes V or A as the
    					// subtype.
    					if(new CallChecker(this).isCallInProgress())
    					{
    						ExtMessage reply = new ExtMessage();
    						reply.setMessageType(Type.P);
    						reply.setLogo(Logo.RF);
    						reply.setFileName(message.getFileName());
    						reply.setContent("对方拒绝了你的请求");
    						if(SType.V.equals(message.getSType()))
    						{
    							reply.setSType(SType.V);
    						}
    						else if(SType.A.equals(message.getSType()))
    						{
    							reply.setSType(SType.A);
    						}
    						//发送拒绝消息，失败时最多尝试三次
    						for(int i = 0; i < 3 && !binder.sendChatMessage(reply, from); i++) {}
    						Logger.debug("MessageService", "即使通讯 消息- 当前正在通话中，已拒绝了对方");
    						break;
    					}
    					
    					// The incoming-call broadcast goes out before the call screen starts. V
    					// opens the video screen and A the audio screen, each given the caller's
    					// stream URL.
    					AppApplication.getInstance().wakeUpScreen();
    					sendBroadcast(new Intent("com.ixnetix.pocketlife.boradcast.CALL_INCALLCOMING"));
    					Intent intent = null;
    					if(SType.V.equals(message.getSType()))
    					{
    						intent = new Intent(this, PhoneCallVoidActivity.class);
    						intent.putExtra("contactRtmp", message.getVideoUrl());
    					}
    					else if(SType.A.equals(message.getSType()))
    					{
    						intent = new Intent(this, PhoneCallActivity.class);
    						intent.putExtra("contactRtmp", message.getAudioUrl());
    					}
    					intent.putExtra("type", 2);
    					intent.putExtra("number", number);
    					// NEW_TASK is required to start an activity from a Service context.
    					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    					// The session id is stored app-wide so the call screen and later
    					// p_an/p_hu/p_rf broadcasts can be matched to this call.
    					AppApplication.getInstance().setSessionId(message.getFileName());
    					startActivity(intent);
    					Logger.debug("MessageService", "即使通讯 消息- 跳转到通话页面");
    					break;
    				}
    				// RF, HU and AN are only relayed as broadcasts, carrying the number, subtype
    				// and session id, for the active call screen to handle.
    				case RF:
    				{
    					Intent intent = new Intent("p_rf");
    					intent.putExtra("number", number);
    					intent.putExtra("type", message.getSType().toString());
    					intent.putExtra("sessionId", message.getFileName());
    					sendBroadcast(intent);
    					Logger.debug("MessageService", "即使通讯 消息- 对方拒绝了接听电话");
    					break;
    				}
    				case HU:
    				{
    					Intent intent = new Intent("p_hu");
    					intent.putExtra("number", number);
    					intent.putExtra("type", message.getSType().toString());
    					intent.putExtra("sessionId", message.getFileName());
    					sendBroadcast(intent);
    					Logger.debug("MessageService", "即使通讯 消息- 对方挂断了电话");
    					break;
    				}
    				case AN:
    				{
    					Intent intent = new Intent("p_an");
    					intent.putExtra("number", number);
    					intent.putExtra("type", message.getSType().toString());
    					// Stays empty when the subtype is neither V nor A.
    					String contactRtmp = "";
    					if(SType.V.equals(message.getSType()))
    					{
    						contactRtmp = message.getVideoUrl();
    					}
    					else if(SType.A.equals(message.getSType()))
    					{
    						contactRtmp = message.getAudioUrl();
    					}
    					intent.putExtra("contactRtmp", contactRtmp);
    					intent.putExtra("sessionId", message.getFileName());
    					Logger.debug("MessageService", "发送接听请求广播");
    					sendBroadcast(intent);
    					Logger.debug("MessageService", "即使通讯 消息- 对方接听了电话");
    					break;
    				}
    				default:
    				{
    					Logger.debug("MessageService", "即时通讯其他消息节点");
    					break;
    				}
    			}
    			break;
    		}
    		
    		case WN:
    		{
    			Logger.debug("MessageService", "消息2：" + message.toString());
    			dispatchExtMessage(message);
    			break;
    		}
    		
    		default:
    			break;
    	}
    }
    
    //房间主题改变
    void onSubjectChanged(String subject, String from)
    {
    	Logger.debug("MessageService", "监听到房间主题改变： " + subject);
    	Logger.debug("MessageService", "监听到房间主题改变： " + from);
    	Intent intent = new Intent("com.ixnetix.pocketlife.MUC_SUBJECT_CHANGE");
    	intent.putExtra("newsub", subject);
    	intent.putExtra("roomJid", from.split("/")[0]);
    	intent.putExtra("user", from.split("/")[1]);
    	// Kept before the broadcast, so the latest subject can still be read from the field after
    	// receivers run.
    	currentSubject = subject;
    	sendBroadcast(intent);
    }
    
	//加入房间
	boolean initRoom(String jid)
	{
		if(jid == null || "".equals(jid))
		{
			Logger.debug("MessageService", "jid == null");
			return false;
		}
			
		// A lost connection only posts message 0; the join below is still attempted.
		if(!connection.isConnected())
		{
			Logger.debug("MessageService", "initRoom == mXMConnection.isConnected");
			handler.sendEmptyMessage(0);
		}
		
		// The room object goes into the static GlobalData.service, which registerMessageListener
		// and other classes read, so it replaces any earlier room.
		GlobalData.service = new RoomChat(this, connection, jid);
		
		try
		{
			// The room sends its subject right after the join: the listener is there before it.
			packetListener = new SubjectPacketListener(this);
			connection.addPacketListener(
					packetListener, new SubjectPacketFilter(this));
			GlobalData.service.join(AppConfig.getUserInfo().getUSERNAME());
			Logger.debug("MessageService", "initRoom == muc.join");
			// Smack's listener thread may take a member's presence while the occupants are read: the
			// listener is there before they are, so that each member is added by one or the other.
			GlobalData.service.addParticipantStatusListener(new ParticipantListener(this));
			// This user is added by username before the occupants are read.
			GlobalData.service.addParticipant(AppConfig.getUserInfo().getUSERNAME());
			
			Iterator<String> names = GlobalData.service.getOccupants();
			while (names.hasNext())
			{
			    String name = names.next();
			    GlobalData.service.addParticipant(StringUtils.parseResource(name));
			}

			GlobalData.service.addParticipantListener(new PacketLogListener(this));
			
			return true;
		}
		catch(XMPPException e)
		{
			Logger.debug("MessageService", e.getMessage());
			if(connection != null)
				connection.disconnect();
			handler.sendEmptyMessage(0);
		}
		
		return false;
	}
	
	/**
	 * Requires initRoom to have set GlobalData.service. Any exception, including a null room,
	 * disconnects, posts message 0 and returns false.
	 */
	final boolean registerMessageListener()
	{
		boolean isRegister = false;
		try
        {
			MucMessageListener messageListener = new MucMessageListener(this);

            GlobalData.service.addMessageListener(messageListener);
            isRegister = true;
        }
        catch (Exception  e)
        {
        	Logger.debug("MessageService", e.getMessage());
        	if(connection != null)
        		connection.disconnect();
        	handler.sendEmptyMessage(0);
        }
		
        return isRegister;
	}
	
	//注册XMPP监听
	void registerXmppListeners()
	{
		Logger.debug("MessageService", "registXmppListener");
		connectionMonitor = new ChatCreatedListener(this, connection);
		roster = connection.getRoster();
		rosterListener = new RosterChangeListener(this, roster);
		presenceManager = new ConnectionStateListener(this, connection);
		chatSessionHelper = new FriendRequestListener(this, connection);
	}
	
	public IBinder onBind(Intent intent) 
	{
		return binder;
	}
	
	public void onDestroy() 
	{
		// Unregisters the receiver from onCreate before dropping the connection.
		unregisterReceiver(connectivityReceiver);
		
		if(connection != null)
			connection.disconnect();
		
		super.onDestroy();
	}
	
	public void onStart(Intent intent, int startId) 
	{
		// The base onStartCommand below calls this method, so the flag is also set on modern
		// starts.
		running = true;
		super.onStart(intent, startId);
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		return super.onStartCommand(intent, flags, startId);
	}
	
}
