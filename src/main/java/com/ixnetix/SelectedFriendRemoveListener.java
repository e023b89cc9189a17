/*
 * Removes a tapped invite entry and unmarks the matching friend row, then redraws both the invite
 * grid and the friend list.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.KeyValuePair;

final class SelectedFriendRemoveListener implements AdapterView.OnItemClickListener {

	final TribeFriendActivity activity;

	SelectedFriendRemoveListener(TribeFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the last item cannot be removed
		if(position != activity.inviteItems.size() - 1) {
			KeyValuePair pair=activity.inviteItems.get(position);
			activity.inviteItems.remove(position);
			for(int i=0; i<activity.friends.size(); i++) {
				// Friends are matched by banner text trimmed on both sides; only the first match
				// is unmarked, and no match leaves friends untouched.
				if(pair.getName().trim().equals(activity.friends.get(i).getBanner().trim())) {
					activity.friends.get(i).setVisible(false);
					break;
				}
			}
			activity.inviteAdapter.notifyDataSetChanged();
			TribeFriendActivity.friendAdapter.notifyDataSetChanged();
        }
	}
}
