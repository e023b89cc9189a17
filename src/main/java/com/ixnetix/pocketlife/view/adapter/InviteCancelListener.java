/*
 * Cancel callback for the SMS invite dialog; cancelling sends nothing and changes no state.
 */
package com.ixnetix.pocketlife.view.adapter;

import com.fenravel.CancelCallback;

final class InviteCancelListener implements CancelCallback {
	final ContactActionListener owner;
	
	InviteCancelListener(ContactActionListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		//取消时无需处理
	}
}
