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

	MessageMenuListener(MessageLongClickListener paramMessageLongClickListener, SmsInfo paramSmsInfo) {
		this.longClickListener = paramMessageLongClickListener;
		this.info = paramSmsInfo;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// Index 0 is delete and 1 is copy, following the items array built in
		// MessageLongClickListener.
		if (paramInt == 0) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(SMSContentActivity.appContext);
			localBuilder.setTitle("删除");
			localBuilder.setMessage("将会删除此短信...");
			// Deletion happens only through the positive button; the negative button has no
			// listener.
			localBuilder
					.setPositiveButton("删除", new DeleteMessageListener(this, info))
					.setNegativeButton("取消", null);
			localBuilder.show();
		} else if (paramInt == 1)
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
