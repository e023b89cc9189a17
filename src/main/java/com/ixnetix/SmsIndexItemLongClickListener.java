/*
 * Long-pressing a conversation opens a dialog naming that contact; confirming deletes every
 * message for its address, and cancelling closes the dialog.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.FileEntry;

// 短信主界面会话列表长按事件监听
final class SmsIndexItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SMSIndexActivity owner;

	SmsIndexItemLongClickListener(SMSIndexActivity owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same one-row offset as the tap handler; the note is the address to delete, and
		// the icon is the name shown in the prompt.
		String address = ((FileEntry) owner.conversations.get(position - 1)).getNote();

		new AlertDialog.Builder(owner)
				.setTitle("提示")
				.setMessage(
						"是否删除与<" + ((FileEntry) owner.conversations.get(position - 1)).getIcon() + ">的所有的私信记录？")
				.setPositiveButton("确定", new DeleteConversationListener(this ,address))
				.setNegativeButton("取消", new DeleteConversationCancelListener(this))
				.show();

		// true reports the long press to the list view as consumed.
		return true;
	}
}
