/*
 * Reacts to the two roster broadcasts for the free-number list. An online-status change updates
 * one row in the current adapter, and a roster change restarts loader 0 to rebuild the list. Other
 * actions are ignored.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetix.pocketlife.utils.Logger;

/**
 * 免费号码广播接收器
 *
 */
final class FreePhoneRosterReceiver extends BroadcastReceiver{

	final FreePhoneFragment fragment;

	FreePhoneRosterReceiver(FreePhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.ixnetix.pocketlife.action.ROSTER_ONLINE".equals(action)) {
			Logger.debug("PhoneFreeActivity", "收到好友状态改变广播");
			String address = intent.getStringExtra("address");
			// A missing isonline extra counts as offline (0); status updates that arrive before
			// the first load has built an adapter are dropped.
			int status = intent.getBooleanExtra("isonline", false)?1:0;
			if(PhoneFreeActivity.adapter != null){
				PhoneFreeActivity.adapter.updateStatus(address, status);
			}
		} else if ("com.ixnetix.pocketlife.action.ROSTER_CHANGE".equals(action)) {
			Logger.debug("PhoneFreeActivity", "收到好友关系改变广播");
			fragment.getLoaderManager().restartLoader(0, null, fragment);
		}
	}
}
