/*
 * Listens for conversion results broadcast for the music list screen and relays them to the
 * activity's handler as message codes, then refreshes its title view. It acts only when the
 * broadcast's sessionId equals the activity's pendingTitle and its logo is the ZH value.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.utils.Logger;

final class MusicConvertReceiver extends BroadcastReceiver {
	

	final TribeMusicListLocalActivity activity;

	MusicConvertReceiver(TribeMusicListLocalActivity musicActivity) {
		super();
		activity = musicActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String logo = intent.getStringExtra("mLogo");
		String result = intent.getStringExtra("mResult");
		String file = intent.getStringExtra("mFile");
		String idStr = intent.getStringExtra("sessionId");
		try {
			if (idStr.equals(activity.pendingTitle)) {
				if (ExtMessage.Logo.ZH.toString().equals(logo)) {
					// Code 5 goes first in this branch, followed by 6 when mResult is "1" and 7
					// for any other or missing result.
					activity.handler.sendEmptyMessage(5);
					if ("1".equals(result)) {
						Logger.debug("TribeMusicListLocalActivity", "转换后返回的文件： " + file);
						activity.handler.sendEmptyMessage(6);
					} else {
						activity.handler.sendEmptyMessage(7);
					}
					activity.titleView.refresh();
				}
			}
		} catch (Exception e) {
			// A broadcast without sessionId throws on equals and ends here, so no message is sent.
			e.printStackTrace();
		}
	}
}
