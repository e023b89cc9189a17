/*
 * Opens SMSContentActivity for the tapped conversation, passing the FileEntry's note as address,
 * its icon as user and its name as userImg.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.FileEntry;

// 短信主界面会话列表事件监听
final class SmsIndexItemClickListener implements AdapterView.OnItemClickListener {
	private final SMSIndexActivity owner;

	SmsIndexItemClickListener(SMSIndexActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent msg = new Intent(owner, SMSContentActivity.class);
		// Rows are offset by one: row 1 reads conversations entry 0, and row 2 reads entry 1.
		msg.putExtra("address", ((FileEntry) owner.conversations.get(position - 1)).getNote());
		msg.putExtra("user", ((FileEntry) owner.conversations.get(position - 1)).getIcon());
		msg.putExtra("userImg", ((FileEntry) owner.conversations.get(position - 1)).getName());
		owner.startActivity(msg);
	}
}
