/*
 * While the user scrolls the directory list, shows the first letter of the contact in the middle
 * of the visible rows, and posts the hide task to run 1 second after the last update.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AbsListView;

import com.ixnetix.pocketlife.model.ProfileInfo;

final class PhoneDirectoryScrollListener implements AbsListView.OnScrollListener{
	final PhoneDirectoryFragment fragment;

	PhoneDirectoryScrollListener(PhoneDirectoryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 10 and 7 visible rows, i is 10 + 3 = 13, which is used as an index
		// into the adapter's filtered contacts.
		int i = visibleItemCount / 2 + firstVisibleItem;
        if(fragment.userScrolling){
			if (PhoneDirectoryActivity.contactAdapter != null
					&& PhoneDirectoryActivity.contactAdapter.getFilteredContacts() != null
					&& PhoneDirectoryActivity.contactAdapter.getFilteredContacts().size() > i) {
				String symbol = ((ProfileInfo) PhoneDirectoryActivity.contactAdapter
						.getFilteredContacts().get(i)).getAvatar();
				// Empty or null values are passed to the overlay unchanged.
				if(symbol != null && symbol.length() > 0){
					symbol = symbol.substring(0, 1);
				}
				PhoneDirectoryActivity.overlayText.setText(symbol);
				PhoneDirectoryActivity.overlayText.setVisibility(View.VISIBLE);
				PhoneDirectoryActivity.handler.removeCallbacks(PhoneDirectoryActivity.overlayHideTask);
				PhoneDirectoryActivity.handler.postDelayed(PhoneDirectoryActivity.overlayHideTask, 1000L);
			}
        }
	}
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Clearing the flag at idle means that later scroll callbacks, with no new touch on the
		// list, leave the overlay alone.
		if(fragment.userScrolling && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			fragment.userScrolling = false;
        }
	}

}
