/*
 * Gives the update screen a click listener whose click does nothing.
 */
package com.ixnetix;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	final UpdateActivity activity;

	NoOpClickListener(UpdateActivity updateActivity) {
		activity = updateActivity;

	}

	@Override
	public void onClick(View v) {
	}

}
