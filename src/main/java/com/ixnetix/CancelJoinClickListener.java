/*
 * Rejects a tribe join invitation from its dialog by sending a rejection for the activity's room.
 * It toasts on a successful send and finishes the activity whether or not the send worked.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.service.ExtMessageSender;

final class CancelJoinClickListener implements DialogInterface.OnClickListener {

	final TribePromptActivity activity;

	CancelJoinClickListener(TribePromptActivity tribePromptActivity) {
		activity = tribePromptActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The argument order differs from the request-reply calls: the inviter's full address
		// comes first, then the room JID.
		boolean sr = ExtMessageSender.sendJoinInviteRejection(new StringBuilder(String.valueOf(activity.fromUser)).append("@" + AppConfig.xmppDomain).toString(), activity.roomJid, activity.roomId, activity.roomName);
		if (sr) {
			Toast.makeText(activity, "已拒绝加入部落", Toast.LENGTH_SHORT).show();
		}
		activity.finish();
	}

}
