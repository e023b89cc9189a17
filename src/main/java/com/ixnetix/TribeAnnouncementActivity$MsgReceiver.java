/*
 * Receives tribe-announcement broadcasts and, for the BROADCAST_TRIBE_ANNOUN action, starts an
 * AddAnnouncementTask with the owning activity and the "announ" extra.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetix.pocketlife.model.TribeAnnouncement;

/**
 * 广播
 *
 */
public class TribeAnnouncementActivity$MsgReceiver extends BroadcastReceiver {
	
	final TribeAnnouncementActivity activity;
	
	public TribeAnnouncementActivity$MsgReceiver(TribeAnnouncementActivity tribeannouncementactivity) {
		super();
		activity=tribeannouncementactivity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		TribeAnnouncement mn=(TribeAnnouncement)intent.getSerializableExtra("announ");
		if (action.equals("com.ixnetix.pocketlife.BROADCAST_TRIBE_ANNOUN")) {
			// Any exception from creating or starting the task is swallowed here.
			try {
				new AddAnnouncementTask(activity,mn).execute();
			} catch (Exception e) {
			}
		}
	}
}
