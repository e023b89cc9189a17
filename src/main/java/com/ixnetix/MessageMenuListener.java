/*
 * Acts on the choice made in the long-press menu. Index 0 opens a confirmation dialog whose
 * positive button runs DeleteMessageListener with the same SmsInfo. Index 1 copies the text to the
 * clipboard for text messages (type T); for any other type it only shows a toast saying the
 * message cannot be copied.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.SmsInfo;

final class MessageMenuListener implements DialogInterface.OnClickListener {
	final MessageLongClickListener longClickListener;
	private final SmsInfo info;

	MessageMenuListener(MessageLongClickListener longClickListener, SmsInfo info) {
		this.longClickListener = longClickListener;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// which follows the order of the menu array in MessageLongClickListener: 0 deletes, 1
		// copies.
		if (which == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(SMSContentActivity.appContext);
			builder.setTitle("删除");
			builder.setMessage("将会删除此短信...");
			builder
					.setPositiveButton("删除", new DeleteMessageListener(this, info))
					.setNegativeButton("取消", null);
			builder.show();
		} else if (which == 1)
			if (this.info.getSmsType() == SType.T) {
				((ClipboardManager) SMSContentActivity.appContext
						.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.info
						.getSmsContext());
				Toast.makeText(SMSContentActivity.appContext, "文本已放入剪贴板", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SMSContentActivity.appContext, "多媒体短信暂无法复制", Toast.LENGTH_SHORT)
						.show();
			}
	}
}
