/*
 * Closes the update screen by finishing the activity when the attached view is clicked.
 */
package com.ixnetix;

import android.view.View;

final class CloseUpdateClickListener implements View.OnClickListener {

	final UpdateActivity activity;

	CloseUpdateClickListener(UpdateActivity updateActivity) {
		activity = updateActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
