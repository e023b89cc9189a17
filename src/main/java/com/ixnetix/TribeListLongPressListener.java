/*
 * Shows the same single-entry details menu on a long press. Here the entry is handled by
 * TribeInfoClickListener2, which receives this listener, the pressed adapter view and the
 * position.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class TribeListLongPressListener implements AdapterView.OnItemLongClickListener {
	
	final TribeListActivity activity;
	
	TribeListLongPressListener(TribeListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setItems(new String[] {
			"查看部落详情"}, 
				new TribeInfoClickListener2(this, adapterView, position));
		
		builder.create().show();
		
		// Returning true marks the long press as consumed, so no item click is delivered after it.
		return true;
	}
}
