/*
 * Stores the music service's binder on the application when the bind completes and clears it on
 * disconnect, so getMusicBinder sees null and binds again.
 */
package com.ixnetix.pocketlife;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixnetix.pocketlife.service.PlayServiceBinder;

/** 应用后台播放音乐服务连接 */
final class MusicServiceConnection implements ServiceConnection
{
	final AppApplication app;

	MusicServiceConnection(AppApplication app)
	{
		this.app = app;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder)
	{
		app.musicBinder = (PlayServiceBinder) binder;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		app.musicBinder = null;
	}
}
