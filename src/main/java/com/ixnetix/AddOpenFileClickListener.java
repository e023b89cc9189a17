/*
 * Click handler that sends every click, whatever view it came from, to the owning activity's
 * goToParent method.
 */
package com.ixnetix;

import android.view.View;

final class AddOpenFileClickListener implements View.OnClickListener {
	final AddOpenFileActivity activity;
	
	AddOpenFileClickListener(AddOpenFileActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
        this.activity.goToParent();
    }
}
