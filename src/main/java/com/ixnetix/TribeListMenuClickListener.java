/*
 * Handles the details entry of the long-press menu by starting TribeInfoActivity with the pressed
 * TribeInfo as the "tribeInfo" extra. It stores the adapter view and position rather than the
 * item, so the tribe is looked up when the entry is tapped, not when the menu opened.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.TribeInfo;

final class TribeListMenuClickListener implements DialogInterface.OnClickListener {
	
	private final AdapterView adapterView;
	final TribeListItemLongClickListener parent;
	private final int position;
	
	TribeListMenuClickListener(TribeListItemLongClickListener parent, AdapterView adapterView, int position) {
		this.parent = parent;
		this.adapterView = adapterView;
		this.position = position;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 查看部落详情
		TribeInfo tribeInfo = (TribeInfo)this.adapterView.getItemAtPosition(this.position);
		// The which argument is never read, since the menu has a single entry.
		Intent intent = new Intent(this.parent.activity, TribeInfoActivity.class);
		intent.putExtra("tribeInfo", tribeInfo);
		this.parent.activity.startActivity(intent);
	}
}
