/*
 * Relays two app broadcasts to an open chat screen. A message whose friend address matches the
 * screen's address starts an AddMessageTask, and a presence update for that address stores the
 * online flag and shows or hides the offline tip. It reads and writes the activity's
 * package-private fields directly.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixnetix.pocketlife.model.SmsInfo;

public class MsgReceiver extends BroadcastReceiver{
	final SMSContentActivity activity;
	public MsgReceiver(SMSContentActivity activity){
		this.activity = activity;
	}
	
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		SmsInfo sms = (SmsInfo) intent.getSerializableExtra("smsInfo");
		if (action.equals("com.ixnetix.pocketlife.BROADCAST_MSG")&& activity.address.equals(sms.getFriend_address())){
			try {
				new AddMessageTask(activity,sms).execute();
			} catch (Exception e) {}
		}else if (action.equals("com.ixnetix.pocketlife.action.ROSTER_ONLINE")) {
			try {
				// Any exception here, such as from a missing address extra, is caught and dropped
				// without changing the tip.
				if(intent.getStringExtra("address").equals(activity.address)){
					activity.online = intent.getBooleanExtra("isonline", false);
					if (activity.online) {
						activity.offlineTips.setVisibility(View.GONE);
				    }else{
				    	activity.offlineTips.setVisibility(View.VISIBLE);
				    }	
				}
			} catch (Exception e) {}
		}
		
	}

}
