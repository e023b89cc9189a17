/*
 * Cancel callback for the resend-request dialog; cancelling sends nothing and leaves the stored
 * state as it is.
 */
package com.ixnetix.pocketlife.view.adapter;

import com.fenravel.CancelCallback;

final class ResendCancelListener implements CancelCallback {
	final ContactActionListener owner;
	
	ResendCancelListener(ContactActionListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		//取消时无需处理
	}
}
