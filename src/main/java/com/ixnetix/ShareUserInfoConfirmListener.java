/*
 * Positive button of a confirmation dialog on the buddy profile screen; confirming calls the
 * activity's addFriend method.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class ShareUserInfoConfirmListener implements DialogInterface.OnClickListener {

	private final ShareBlogUserInfoActivity owner;

	ShareUserInfoConfirmListener(ShareBlogUserInfoActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.addFriend();
	}
}
