/*
 * Click handler that closes its dialog and then posts a what-2 message to the dialog's activity
 * handler. The message carries the row id under "_id", and the handler does the rest of the work.
 */
package com.ixnetix;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

final class DeleteResultClickListener implements android.view.View.OnClickListener {
	private final int id;
	private final Dialog dialog;
	final PasteOptionsDialog outer;
	
	DeleteResultClickListener(PasteOptionsDialog outer, Dialog dialog, int id) {
		this.outer = outer;
		this.dialog = dialog;
		this.id = id;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		Message delM = new Message();
		delM.what = 2;
		Bundle delB = new Bundle();
		delB.putInt("_id", id);
		delM.setData(delB);
		outer.activity.handler.sendMessage(delM);
	}
}
