/*
 * Turns a broadcast with the new-message action into message 1 on the activity's messageHandler,
 * which then does the work; other actions are ignored and a failed send is dropped.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * 广播接收：新信息通知
 * 
 */
public class SMSIndexActivity$MsgReceiver extends BroadcastReceiver {
	
    final SMSIndexActivity activity;

	public SMSIndexActivity$MsgReceiver(SMSIndexActivity smsIndexActivity) {
		super();
		activity = smsIndexActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if (action.equals("com.ixnetix.pocketlife.BROADCAST_MSG")) {
			try{
				Message msg = new Message();
				msg.what = 1;
				activity.messageHandler.sendMessage(msg);
			}catch(Exception ex){}	
		}
	}
}
