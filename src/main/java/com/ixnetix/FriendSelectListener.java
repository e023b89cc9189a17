/*
 * Single-selection click handler over the friend list: it rebuilds inviteItems from the clicked
 * row, refreshes the invite grid, and redraws the list.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.KeyValuePair;

final class FriendSelectListener implements AdapterView.OnItemClickListener {

	final TribeFriendActivity activity;

	FriendSelectListener(TribeFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.inviteItems.clear();
		// Only the row whose index equals id and that is not yet visible gets marked and added;
		// every other row, including a clicked row already visible, is unmarked, so a second click
		// on a selected row leaves nothing selected.
		for(int i=0; i<activity.friends.size(); i++) {
			if(i == id && activity.friends.get(i).isVisible() == false) {
				activity.friends.get(i).setVisible(true);
				KeyValuePair pair=new KeyValuePair();
				pair.setValue(activity.friends.get(i).getCreator());
				pair.setName(activity.friends.get(i).getBanner());
				activity.inviteItems.add(pair);
			}else{
				activity.friends.get(i).setVisible(false);
			}
		}
		activity.initInviteGrid(activity.headerView);
		TribeFriendActivity.friendAdapter.notifyDataSetChanged();
	}
}
