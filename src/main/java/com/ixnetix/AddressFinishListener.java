/*
 * Click handler that closes the address screen by finishing the AddressActivity it was built with,
 * whichever view was clicked.
 */
package com.ixnetix;

import android.view.View;

final class AddressFinishListener implements View.OnClickListener {
	
	final AddressActivity activity;
	
	AddressFinishListener(AddressActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
