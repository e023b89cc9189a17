/*
 * Shows a drop-down for choosing whom to address. The list starts with an "All" entry, followed by
 * one entry for each tribe member whose name matches a tribe name. Members are fetched lazily, and
 * the popup is built once and reused.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.api.TribeJoinDialog;
import com.ixnetix.pocketlife.model.api.TribeMemberFetcher;
import com.fenravel.PickerItem;
import com.fenravel.PopupMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MemberListClickListener implements View.OnClickListener {

	final TribeChatActivity activity;

	MemberListClickListener(TribeChatActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Fetches only when nothing is cached. If the fetch returns null, the popup opens with an
		// empty list.
		if ((this.activity.tribeMembers == null)
				|| (this.activity.tribeMembers.isEmpty())) {
			this.activity.tribeMembers = TribeMemberFetcher
					.getTribeMembers(this.activity.roomId);
		}
		List<PickerItem> items = new ArrayList<PickerItem>();
		String str1 = this.activity.roomJid;
		List<String> list = TribeJoinDialog.getTribeNames();
		// The outer loop walks names, the inner loop walks members. A name that matches several
		// members adds one entry for each match.
		if (this.activity.tribeMembers != null) {
			items.add(new PickerItem(R.drawable.n206, "所有人", "All"));
			for (int i = 0; i < list.size(); i++) {
				String str2 = (String) list.get(i);
				// Skip the current user
				if ((str2 != null)
						&& (str2.equals(AppConfig.getUserInfo()
								.getUSERNAME())))
					continue;
				Iterator iterator = this.activity.tribeMembers.iterator();
				while (iterator.hasNext()) {
					TribeMember member = (TribeMember) iterator
							.next();
					if ((str2 != null)
							&& (str2.equals(member.getMemberName()))) {
						int j = R.drawable.n211;
						// A sex value of "1" picks the alternate icon; any other value, including
						// null, keeps the default.
						if ("1".equals(member.getMemberSex()))
							j = R.drawable.n212;
						items.add(new PickerItem(j, member
								.getMemberNick(), str2));
					}
				}
			}
		}
		// The first call creates and wires the popup. Later calls only replace its items, which
		// keeps the existing selection listener.
		if (this.activity.liveWidget == null) {
			this.activity.liveWidget = new PopupMenu(this.activity, 260, items);
			this.activity.liveWidget.init();
			this.activity.liveWidget.setItemFilter(new MemberSelectListener(this));
		} else {
			this.activity.liveWidget.setItems(items);
		}
		this.activity.liveWidget.showAsDropDown(v);
	}
}
