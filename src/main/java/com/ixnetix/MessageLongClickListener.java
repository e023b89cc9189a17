package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.SmsInfo;

/**
 * A long press opens a two-item menu. The item order must match the indexes checked in
 * MessageMenuListener.
 */
final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
	final SMSContentActivity activity;

	MessageLongClickListener(SMSContentActivity paramSMSContentActivity) {
		this.activity = paramSMSContentActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		SmsInfo localSmsInfo = (SmsInfo) activity.smsList.get(position);
		String[] message = { "删除私信", "复制私信文本" };
		AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(activity);
		localBuilder2.setTitle("列表对话框");
		localBuilder2.setItems(message, new MessageMenuListener(this, localSmsInfo));
		localBuilder2.create().show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
