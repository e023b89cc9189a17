/*
 * Opens the tapped tribe through TribeListActivity.openTribe. The item is read from the
 * AdapterView that fired the event, so one listener instance can serve the list view and the grid
 * view alike.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.TribeInfo;

final class TribeListItemClickListener implements AdapterView.OnItemClickListener {
	
	final TribeListActivity activity;
	
	TribeListItemClickListener(TribeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		TribeInfo tribeInfo = (TribeInfo)adapterView.getItemAtPosition(position);
		TribeListActivity.openTribe(this.activity, tribeInfo);
	}
}
