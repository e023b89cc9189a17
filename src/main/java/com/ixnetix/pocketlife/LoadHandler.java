/*
 * Acts on the two delayed messages from AppLoadActivity. Message 0 shows a toast saying the phone
 * info could not be read; message 1 starts login when the app is online. When offline, it shows a
 * dialog offering cancel or network settings and registers a ConnectivityReceiver for the app's
 * NETCHANGE action, storing both on the activity.
 */
package com.ixnetix.pocketlife;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenravel.RegAlertDialog;
import com.ixnetix.LoginTask;

final class LoadHandler extends Handler
{
	final AppLoadActivity activity;
	LoadHandler(AppLoadActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// Any other message code is ignored.
		switch (msg.what)
		{
			case 0:
			{
				Toast.makeText(activity.context, "无法取得手机信息", Toast.LENGTH_SHORT).show();
			}
			break;
			case 1:
			{
				if (AppApplication.getInstance().online)
				{
					// The task gets the IMSI and phone number read in AppLoadActivity.onCreate as
					// its two arguments.
					new LoginTask(activity).execute(activity.imsi, activity.deviceModel);
				}
				else
				{
					activity.networkDialog = new RegAlertDialog(activity.context);
					activity.networkDialog.setTitle("网络错误");
					activity.networkDialog.setMessage("本地网络不可用，请检查网络设置");
					activity.networkDialog.setCancelButton("取消", new NetworkDialogCancel(this));
					activity.networkDialog.setConfirmButton("网络设置", new NetworkSettingsClick(this));
					activity.networkDialog.show();
					/* 监听网络active变化 */
					IntentFilter filters = new IntentFilter();

					// This is an app-specific action, not the system connectivity broadcast, so
					// the receiver only fires when this action is broadcast.
					filters.addAction("com.ixnetix.pocketlife.NETCHANGE");

					activity.networkReceiver = new ConnectivityReceiver(activity);

					activity.registerReceiver(activity.networkReceiver, filters);
				}
			}
			break;
		}
	}
}
