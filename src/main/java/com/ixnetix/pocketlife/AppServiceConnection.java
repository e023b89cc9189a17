/*
 * Receives the message service's binder once the bind from AppApplication.onCreate completes and
 * stores it on the application, where the getter aliases read it.
 */
package com.ixnetix.pocketlife;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixnetix.pocketlife.service.MessageServiceBinder;
import com.ixnetix.pocketlife.utils.Logger;

/** 应用消息推送服务连接 */
final class AppServiceConnection implements ServiceConnection
{
	final AppApplication app;

	AppServiceConnection(AppApplication app)
	{
		this.app = app;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder)
	{
		Logger.debug(AppApplication.TAG, "onServiceConnected");
		// The cast requires the service to return a MessageServiceBinder; any other binder type
		// throws ClassCastException.
		app.messageBinder = (MessageServiceBinder) binder;
		app.setMessageBinder(app.messageBinder);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		// messageBinder is left unchanged on disconnect.
		Logger.debug(AppApplication.TAG, "onServiceDisconnected");
	}
}
