/*
 * Builds and shows the tribe's drop-down menu, choosing entries from the current chat mode, the
 * music player state and whether the current user created the tribe. Each entry's data is an
 * integer code that TribeMoreMenuItemCallback branches on when an item is picked.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.fenravel.PickerItem;
import com.fenravel.PopupMenu;

import java.util.ArrayList;
import java.util.List;

final class TribeMoreMenuClickListener implements View.OnClickListener {

	final TribeActivity activity;

	TribeMoreMenuClickListener(TribeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		List<PickerItem> items = new ArrayList<PickerItem>();
		// Offers the mode not currently active: code 1 while running is true, code 2 otherwise.
		if (activity.running)
			items.add(new PickerItem(R.drawable.n207, "私密聊天",
					Integer.valueOf(1)));
		else
			items.add(new PickerItem(R.drawable.n206, "部落大厅",
					Integer.valueOf(2)));

		// Music is offered as on (4) when there is no player or it is stopped or muted, and as off
		// (3) only while it plays unmuted.
		if (AppApplication.getInstance().getMusicPlayer() == null
				|| !AppApplication.getInstance().getMusicPlayer().isPlaying()
				|| AppApplication.getInstance().getMusicPlayer().isMuted()) {
			items.add(new PickerItem(R.drawable.n208_02, "开启音乐",
					Integer.valueOf(4)));
		} else {
			items.add(new PickerItem(R.drawable.n208, "关闭音乐",
					Integer.valueOf(3)));
		}

		// The creator is read from the createUser intent extra; the creator gets publish (5),
		// others get view (7).
		if (AppConfig.getUserInfo().getUSERNAME().equals(
				activity.getIntent().getStringExtra("createUser"))) {
			items.add(new PickerItem(R.drawable.n209, "发布公告",
					Integer.valueOf(5)));
		} else {
			items.add(new PickerItem(R.drawable.n209, "查看公告",
					Integer.valueOf(7)));
		}

		// Width grows from 260 to 320 when the invite entry is added, giving the creator five
		// entries and others four.
		int width = 260;
		if (AppConfig.getUserInfo().getUSERNAME().equals(
				activity.getIntent().getStringExtra("createUser"))) {
			items.add(new PickerItem(R.drawable.n248, "邀请好友",
					Integer.valueOf(8)));
			width = 320;
		}

		// Exit (6) is always the last entry.
		items.add(new PickerItem(R.drawable.n210, "退出部落",
				Integer.valueOf(6)));
		PopupMenu popupmenu = new PopupMenu(activity, width, items);
		popupmenu.init();
		popupmenu.setItemFilter(new TribeMoreMenuItemCallback(this));
		popupmenu.showAsDropDown(v);
	}
}
