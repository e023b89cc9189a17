/*
 * Sends one group-join invitation when a friend's row button is tapped. The room's jid, id and
 * name come from extras of the intent that started the invite activity, and the friend is
 * addressed as their getCreateTime() value at AppConfig.xmppDomain. A successful send marks the
 * friend's logo "invited" and redraws the list, which disables that button. A failed send only
 * shows a toast.
 */
package com.ixnetix;

import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.service.ExtMessageSender;

final class TribeInviteClickListener implements View.OnClickListener {
	
	private final RoomInfo friend;
	
	final TribeInviteAdapter adapter;
	
	TribeInviteClickListener(TribeInviteAdapter webexAdapter, RoomInfo friend) {
		this.adapter = webexAdapter;
		this.friend = friend;
	}
	
	@Override
	public final void onClick(View v) {
		// The invitation carries an empty message text.
		String message = "";
		String roomJid = this.adapter.activity.getIntent().getStringExtra("roomJid");
		String roomId = this.adapter.activity.getIntent().getStringExtra("roomId");
		String roomName = this.adapter.activity.getIntent().getStringExtra("roomName");
		
		if (ExtMessageSender.sendJoinInvite(this.friend.getCreateTime() + "@" + AppConfig.xmppDomain, roomJid, roomId, roomName, message)) {
			Toast.makeText(this.adapter.activity, "邀请已发送", Toast.LENGTH_SHORT).show();
			this.friend.setLogo("invited");
			this.adapter.activity.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this.adapter.activity, "邀请发送失败", Toast.LENGTH_SHORT).show();
		}
	}
}
