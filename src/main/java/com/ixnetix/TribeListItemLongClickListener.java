/*
 * On a long press, shows a one-item menu whose only entry, "查看部落详情" (view tribe details), is
 * handled by TribeListMenuClickListener with the pressed adapter view and position.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class TribeListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final TribeListActivity activity;
	
	TribeListItemLongClickListener(TribeListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setItems(new String[] {
			"查看部落详情"}, new TribeListMenuClickListener(this, adapterView, position));
		builder.create().show();
		
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
