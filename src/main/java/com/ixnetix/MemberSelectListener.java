package com.ixnetix;

import com.fenravel.ItemFilter;
import com.fenravel.PickerItem;

/**
 * Sets the chat target from the picked entry and shows the entry's text in the input hint.
 */
final class MemberSelectListener implements ItemFilter {

	final MemberListClickListener parent;

	MemberSelectListener(MemberListClickListener paramMemberListClickListener) {
		this.parent = paramMemberListClickListener;
	}

	@Override
	public final boolean filter(PickerItem paramPickerItem, int paramInt) {
		this.parent.activity.filterType = paramPickerItem.data.toString();
		this.parent.activity.lastSentText = paramPickerItem.text;
		 parent.activity.messageEditText.setHint("对"
				+ this.parent.activity.lastSentText + "说");
		return false;
	}
}
