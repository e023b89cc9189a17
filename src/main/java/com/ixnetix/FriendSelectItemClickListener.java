/*
 * Toggles a contact between selected and unselected, and keeps the header grid of chosen
 * recipients in step with the contacts' visible flags.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.KeyValuePair;

final class FriendSelectItemClickListener implements AdapterView.OnItemClickListener {
	final SMSFriendActivity activity;
	
	FriendSelectItemClickListener( final SMSFriendActivity activity ) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {
			// List position p maps to contact p-1, so a click at position 0 throws in get and is
			// only printed.
			if (SMSFriendActivity.contacts.get(position - 1).isVisible()) {
				SMSFriendActivity.contacts.get(position - 1).setVisible(false);
				for (int i = 0; i < activity.headerItems.size(); i++) {
					if (activity.headerItems.get(i).getValue().trim().equals(
							SMSFriendActivity.contacts.get(position - 1).getCreateTime().trim())) {
						 // The i-- keeps the index on the item that slid into the removed slot, so
						 // every matching header is removed, not just the first.
						 activity.headerItems.remove(i--);
					} 
				}	
			}else {
				SMSFriendActivity.contacts.get(position - 1).setVisible(true);
				KeyValuePair keyValuePair=new KeyValuePair();
				keyValuePair.setValue(SMSFriendActivity.contacts.get(position - 1).getCreateTime());
				keyValuePair.setName(SMSFriendActivity.contacts.get(position - 1).getBanner());
				// New picks go to the front of the header grid, and the selection reset below
				// scrolls the grid there.
				activity.headerItems.add(0,keyValuePair);
			} 

			activity.headerAdapter.notifyDataSetChanged();
			SMSFriendActivity.contactAdapter.notifyDataSetChanged();
			activity.headerGrid.setSelection(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
