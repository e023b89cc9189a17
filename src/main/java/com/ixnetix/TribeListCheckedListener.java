/*
 * Switches the tribe screen between its two layouts. Checked shows the grid and hides the list,
 * unchecked does the reverse, so exactly one of the two is visible after each change.
 */
package com.ixnetix;

import android.view.View;
import android.widget.CompoundButton;

final class TribeListCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final TribeListActivity activity;
	
	TribeListCheckedListener(TribeListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		if (b) {
			this.activity.listView.setVisibility(View.GONE);
			this.activity.gridView.setVisibility(View.VISIBLE);
		} else {
			this.activity.listView.setVisibility(View.VISIBLE);
			this.activity.gridView.setVisibility(View.GONE);
		}
	}
}
