/*
 * On a long press in the message list, opens a two-item menu for the pressed message. The choice
 * is handled by MessageMenuListener, which receives the pressed SmsInfo.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.SmsInfo;

final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
	final SMSContentActivity activity;

	MessageLongClickListener(SMSContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes smsList directly, so the list rows must follow smsList order.
		SmsInfo smsInfo = (SmsInfo) activity.smsList.get(position);
		String[] message = { "删除私信", "复制私信文本" };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("列表对话框");
		builder.setItems(message, new MessageMenuListener(this, smsInfo));
		builder.create().show();
		// Returning true consumes the long press, so no normal item click follows it.
		return true;
	}
}
