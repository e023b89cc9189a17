/*
 * Forwards any click to TribeInfoActivity.showDescriptionDialog without reading the clicked view.
 */
package com.ixnetix;

import android.view.View;

final class TribeInfoClickListener implements View.OnClickListener {
	
	final TribeInfoActivity activity;
	
	TribeInfoClickListener(TribeInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.showDescriptionDialog();
	}
}
