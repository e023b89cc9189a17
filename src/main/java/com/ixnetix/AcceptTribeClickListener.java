/*
 * Answers a tribe join request with acceptance for the activity's room and requester. It shows a
 * toast only when the send reports success, and finishes the activity either way.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.service.ExtMessageSender;

final class AcceptTribeClickListener implements DialogInterface.OnClickListener {

	final TribePromptActivity activity;

	AcceptTribeClickListener(TribePromptActivity tribePromptActivity) {
		activity = tribePromptActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The requester's id gets the configured XMPP domain appended to form a full address, and
		// the final code 2 is the only difference from the declining listener, which passes 3.
		boolean sr = ExtMessageSender.sendJoinRequestReply(activity.roomJid, new StringBuilder(String.valueOf(activity.fromUser)).append("@" + AppConfig.xmppDomain).toString(), activity.roomId, activity.roomName, 2);
		if (sr) {
			Toast.makeText(activity, "已同意加入部落", Toast.LENGTH_SHORT).show();
		}
		activity.finish();
	}

}
