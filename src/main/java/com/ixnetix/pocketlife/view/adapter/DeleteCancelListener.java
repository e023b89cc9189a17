/*
 * Cancel callback for the delete-friend dialog; it does nothing, so cancelling leaves the friend
 * and the list unchanged.
 */
package com.ixnetix.pocketlife.view.adapter;

import com.fenravel.CancelCallback;

final class DeleteCancelListener implements CancelCallback {
	final ContactActionListener owner;
	
	DeleteCancelListener(ContactActionListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel() {
		//取消时无需处理
	}
}
