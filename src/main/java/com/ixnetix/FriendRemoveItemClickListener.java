/*
 * Removes a clicked recipient from the header grid and deselects the matching contact, then
 * refreshes both grids so they stay in step.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.KeyValuePair;

final class FriendRemoveItemClickListener implements AdapterView.OnItemClickListener {
	final SMSFriendActivity activity;
	
	FriendRemoveItemClickListener( final SMSFriendActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// A click on the last header item does nothing: with three items, positions 0 and 1
			// remove an item and position 2 is ignored.
			if (position != activity.headerItems.size() - 1) {
				KeyValuePair keyValuePair = activity.headerItems.get(position);
				
				activity.headerItems.remove(position);
				
				for (int j = 0; j < SMSFriendActivity.contacts.size(); j++) {
					// Contacts are matched by trimmed number (the header value), and only the first
					// match is deselected.
					if (keyValuePair.getValue().trim().equals(SMSFriendActivity.contacts.get(j).getCreateTime().trim())) {
						SMSFriendActivity.contacts.get(j).setVisible( false );
						break;
					}
				}
				
				activity.headerAdapter.notifyDataSetChanged();
				SMSFriendActivity.contactAdapter.notifyDataSetChanged();
				
				return;
			}
		} catch (Exception e) {
			// Errors are printed and the click is dropped without refreshing either grid.
			e.printStackTrace();
		}
	}
}
