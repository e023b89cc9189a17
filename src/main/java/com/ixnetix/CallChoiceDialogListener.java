/*
 * Handles the choice made in the buddy profile's call dialog: item 0 opens PhoneCallActivity, item
 * 1 opens PhoneCallVoidActivity, and any other index does nothing.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 呼叫方式弹出框事件
 */
final class CallChoiceDialogListener implements DialogInterface.OnClickListener {
	private final ShareBlogUserInfoActivity owner;

	CallChoiceDialogListener(ShareBlogUserInfoActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = null;
		switch (which) {
		case 0:
			intent = new Intent(owner, PhoneCallActivity.class);
			break;
		case 1:
			intent = new Intent(owner, PhoneCallVoidActivity.class);
			break;
		}

		// Both targets get type 1 and, as the number, owner.buddy.getImageUrl(), the buddy that
		// UserInfoHandler stores.
		if (null != intent) {
			intent.putExtra("type", 1);
			intent.putExtra("number", owner.buddy.getImageUrl());

			owner.startActivity(intent);
		}
	}
}
