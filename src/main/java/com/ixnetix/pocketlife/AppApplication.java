/*
 * Application object that holds app-wide state: a static handle to itself, the online flag, the
 * session id, and the binders for the message and background-music services. onCreate records the
 * current connectivity, starts the message service on a worker thread and binds both services. The
 * two ServiceConnection helpers then write the binders into fields here, so the binders stay null
 * until each bind completes. Screens read the binders through the getter aliases, and shutdown
 * tears the services and notifications down. Through its parent classes it also queues status-bar
 * notifications and controls screen wake and the keyguard.
 */
package com.ixnetix.pocketlife;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnetix.pocketlife.service.BackGroundMusicPlayService;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.MessageServiceBinder;
import com.ixnetix.pocketlife.service.PlayServiceBinder;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.LinkedList;
import java.util.List;

public class AppApplication extends NotificationApp
{
	/**
	 * Assigned in onCreate, so getInstance and getContext return null until the Application has
	 * been created.
	 */
	private static AppApplication instance2;

	public static AppApplication getInstance()
	{
		return instance2;
	}

	public static Context getContext()
	{
		return instance2;
	}

	static String TAG = "AppApplication";

	public static boolean loaded = false;

	public MessageServiceBinder messageBinder;

	PlayServiceBinder musicBinder;

	Intent messageIntent = null;
	public String statusCode = "0";
	public Boolean online = false;// 网络是否能连接
	public Boolean notificationsEnabled = true;
	/** 手机号绑定状态，"0" 未绑定，"1" 已绑定 */
	public String bindStatus;
	public boolean notBound;
	public static boolean loggedIn = false;

	private List<Activity> activities = new LinkedList<Activity>();

	/**
	 * Both connections hold this object so their callbacks can write messageBinder and musicBinder
	 * directly.
	 */
	private ServiceConnection messageConnection = new AppServiceConnection(this);

	private ServiceConnection musicConnection = new MusicServiceConnection(this);

	public final void stopMessageService()
	{
		// messageIntent is assigned in onCreate, so this must only be called after the Application
		// is created.
		stopService(messageIntent);
	}

	public final void setMessageBinder(MessageServiceBinder binder)
	{
		messageBinder = binder;
	}

	/** 当前会话sessionId */
	private String sessionId;

	/**
	 * 设置会话
	 * 
	 * @param sessionId
	 */
	public final void setSessionId(String sessionId)
	{
		// A null id keeps the current session unchanged, but the call is still logged.
		if (sessionId != null)
		{
			this.sessionId = sessionId;
		}
		Logger.debug(TAG, "设置会话-> " + sessionId);
	}

	/** 新建会话 */

	public final String newSessionId()
	{
		// The id is the decimal string of System.currentTimeMillis(), and it replaces the previous
		// id, so earlier ids stop matching isCurrentSession.
		this.sessionId = String.valueOf(System.currentTimeMillis());
		Logger.debug(TAG, "创建会话-> " + this.sessionId);
		return this.sessionId;
	}

	/** 判断是否是当前会话 */
	public final boolean isCurrentSession(String sessionId)
	{
		// A null argument always gives false, even when no session has been set; otherwise the
		// result is string equality with the stored id.
		boolean __rtn__ = sessionId != null ? sessionId.equals(this.sessionId) : false;
		Logger.debug(TAG, "是否是当前会话-> " + __rtn__);
		return __rtn__;
	}

	/** 返回当前会话sessionId */
	public final String getSessionId()
	{
		Logger.debug(TAG, "获取当前会话-> " + sessionId);
		return sessionId;
	}

	/**
	 * 取得消息Binder
	 * 
	 * @return {@link MessageServiceBinder}
	 */
	public final MessageServiceBinder getMessageBinder()
	{
		return messageBinder;
	}

	/**
	 * 取得音乐播放Binder，未绑定时尝试绑定
	 * 
	 * @return {@link PlayServiceBinder}
	 */
	public final PlayServiceBinder getMusicBinder()
	{
		if (musicBinder == null)
		{
			Logger.debug(TAG, "未绑定backMusic服务，尝试绑定");
			// bindService is asynchronous and the binder arrives later through
			// MusicServiceConnection, so this call still returns null and callers must check for
			// it.
			bindService(new Intent(this, BackGroundMusicPlayService.class), musicConnection, BIND_AUTO_CREATE);
		}
		return musicBinder;
	}

	// Names the screens use for the two binders.
	public final MessageServiceBinder getServiceBinder() { return messageBinder; }
	public final MessageServiceBinder getMessageServiceBinder() { return messageBinder; }
	public final MessageServiceBinder getMessageService() { return messageBinder; }
	public final MessageServiceBinder getFriendManager() { return messageBinder; }
	public final MessageServiceBinder getFriendService() { return messageBinder; }
	public final MessageServiceBinder getRoomManager() { return messageBinder; }
	public final MessageServiceBinder getRosterManager() { return messageBinder; }
	public final MessageServiceBinder getContactCache() { return messageBinder; }
	public final MessageServiceBinder getCallManager() { return messageBinder; }
	public final MessageServiceBinder getServiceManager() { return messageBinder; }
	public final MessageServiceBinder getChatConnection() { return messageBinder; }
	/**
	 * The music aliases go through getMusicBinder, so each one may start a new bind and return
	 * null until it connects.
	 */
	public final PlayServiceBinder getMusicPlayer() { return getMusicBinder(); }
	public final PlayServiceBinder getAudioManager() { return getMusicBinder(); }
	public final PlayServiceBinder getMediaPlayer() { return getMusicBinder(); }
	public final PlayServiceBinder getLivePlayer() { return getMusicBinder(); }
	public final PlayServiceBinder getLiveSession() { return getMusicBinder(); }
	public final PlayServiceBinder getVoiceRecorder() { return getMusicBinder(); }
	public final PlayServiceBinder getSession() { return getMusicBinder(); }

	/** 通话结束，允许锁屏 */
	public final void finishCall()
	{
		// Releases the wake lock if it is held and re-enables the keyguard, undoing wakeUpScreen.
		allowScreenLock();
	}

	/** 退出应用：断开连接、停止服务和音乐、清除通知 */
	public final void shutdown()
	{
		// Each binder is checked because its service may not have connected yet; the message
		// service is stopped either way and all of this app's notifications are cancelled.
		if (messageBinder != null)
			messageBinder.disconnect();
		stopMessageService();
		if (musicBinder != null)
			musicBinder.stopStream();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set after super.onCreate, so the parent classes have already set
		// NotificationApp.instance and created the wake and keyguard locks.
		instance2 = this;

		// The current state; NetworkChangeReceiver keeps it up to date afterwards.
		NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null NetworkInfo means no active network and counts as offline.
		online = networkInfo != null && networkInfo.isConnected();

		messageIntent = new Intent(this, MessageService.class);

		// The start runs off the main thread, and the bind below does not wait for it;
		// BIND_AUTO_CREATE creates the service if it is not yet running.
		new Thread(new MessageServiceStarter(this)).start();

		bindService(messageIntent, messageConnection, Context.BIND_AUTO_CREATE);

		// The music service is bound here as well, so getMusicBinder usually finds the binder
		// already set once this connection completes.
		bindService(new Intent(this, BackGroundMusicPlayService.class), musicConnection, BIND_AUTO_CREATE);

	}

	@Override
	public void onLowMemory()
	{
		Logger.debug(TAG, "onLowMemory");
		super.onLowMemory();
	}

	
}
