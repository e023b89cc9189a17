/*
 * Acts only on broadcasts whose isConnected extra is true. It then marks the application online,
 * closes the activity's network dialog if it is showing, and sends message 1 to the activity's
 * handler to carry on.
 */
package com.ixnetix.pocketlife;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络恢复时关闭网络对话框并继续登录
 */
final class ConnectivityReceiver extends BroadcastReceiver
{
	final AppLoadActivity activity;

	ConnectivityReceiver(AppLoadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// NETCHANGE comes from NetworkChangeReceiver with isConnected.
		if (intent.getBooleanExtra("isConnected", false))
		{
			AppApplication.getInstance().online = true;
			// The isShowing check skips a dialog that was never shown or is already closed.
			if (activity.networkDialog != null && activity.networkDialog.isShowing())
			{
				activity.networkDialog.dismiss();
			}
			activity.handler.sendEmptyMessage(1);
		}
	}
}
