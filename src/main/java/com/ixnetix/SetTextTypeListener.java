package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.ExtMessage.SType;

final class SetTextTypeListener implements DialogInterface.OnClickListener {
	final SMSContentActivity activity;

	SetTextTypeListener(SMSContentActivity paramSMSContentActivity) {
		this.activity = paramSMSContentActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Makes the next send a text message, then closes the dialog.
		activity.messageType = SType.T;
		paramDialogInterface.cancel();
	}
}
