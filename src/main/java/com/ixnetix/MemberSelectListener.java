/*
 * Selection callback for the member popup. It stores the chosen item's data as the activity's
 * filterType and its text as lastSentText, then puts that name into the message field's hint.
 */
package com.ixnetix;

import com.fenravel.ItemFilter;
import com.fenravel.PickerItem;

final class MemberSelectListener implements ItemFilter {

	final MemberListClickListener parent;

	MemberSelectListener(MemberListClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final boolean filter(PickerItem item, int index) {
		this.parent.activity.filterType = item.data.toString();
		this.parent.activity.lastSentText = item.text;
		 parent.activity.messageEditText.setHint("对"
				+ this.parent.activity.lastSentText + "说");
		return false;
	}
}
