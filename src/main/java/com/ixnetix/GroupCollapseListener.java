/*
 * Collapse callback for the address activity's expandable list; collapsing a group triggers no
 * extra work.
 */
package com.ixnetix;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

	private final AddressActivity owner;

	GroupCollapseListener(AddressActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onGroupCollapse(int groupPosition) {

	}

}
