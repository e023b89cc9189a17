/*
 * Handles a pick in the tribe drop-down menu. The item first goes to TribeChatActivity's static
 * itemFilter when one is set, then its integer data chooses the action: flip the chat mode, toggle
 * music, open announcement writing or viewing, leave, or invite. The method returns false for
 * every item.
 */
package com.ixnetix;

import android.content.Intent;

import com.ixnetix.pocketlife.AppApplication;
import com.fenravel.ItemFilter;
import com.fenravel.PickerItem;

final class TribeMoreMenuItemCallback implements ItemFilter {

	final TribeMoreMenuClickListener owner;

	TribeMoreMenuItemCallback(TribeMoreMenuClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final boolean filter(PickerItem item, int position) {
		// Holds the chat screen filter's answer; only the exit branch reads it.
		boolean panelClosed = false;
		if (TribeChatActivity.itemFilter != null) {
			panelClosed = TribeChatActivity.itemFilter.filter(item, position);
		}

		// The data's string form must be numeric, as set by TribeMoreMenuClickListener.
		int value = Integer.parseInt(item.data.toString());

		if (value == 1 || value == 2) {
			// 私密聊天 部落大厅
			owner.activity.running = !owner.activity.running;

		} else if (value == 3 || value == 4) {
			// 关闭音乐 开启音乐
			if (AppApplication.getInstance().getMusicPlayer() != null) {
				// The action follows the player's live state rather than the code: a playing
				// player has its mute toggled, a stopped one starts playing, and with no player
				// nothing happens.
				if (AppApplication.getInstance().getMusicPlayer().isPlaying()) {
					if (AppApplication.getInstance().getMusicPlayer().isMuted())
						AppApplication.getInstance().getMusicPlayer().unmute(); // 现在是静音 开启音乐
					else
						AppApplication.getInstance().getMusicPlayer().mute(); // 现在没有静音 关闭音乐
				} else {
					AppApplication.getInstance().getMusicPlayer().play(); // 现在没有音乐播放 开启音乐
				}
			}

		} else if (value == 5) {// 发布部落公告
			// The intent's face extra is passed on as roomFace; the other room extras keep their
			// names.
			Intent intent = new Intent(owner.activity,
					TribeAnnouncementWriteActivity.class);
			intent.putExtra("roomName", owner.activity.getIntent()
					.getStringExtra("roomName"));
			intent.putExtra("description", owner.activity.getIntent()
					.getStringExtra("description"));
			intent.putExtra("roomFace", owner.activity.getIntent()
					.getStringExtra("face"));// 部落封面
			intent.putExtra("roomJid", owner.activity.getIntent()
					.getStringExtra("roomJid"));
			intent.putExtra("roomId", owner.activity.getIntent()
					.getStringExtra("roomId"));
			owner.activity.startActivity(intent);
		} else if (value == 7) {// 查看部落公告
			Intent intent = new Intent(owner.activity,
					TribeAnnouncementActivity.class);

			// The view screen gets no room extras.
			owner.activity.startActivity(intent);
		} else if (value == 6) {
			// The first call only closed the face panel; the second one leaves the room.
			if (panelClosed) {
				TribeChatActivity.itemFilter.filter(item, position);
			}
			owner.activity.finish();
		} else if (value == 8) {

			// Invite passes only the room name, JID and ID.
			Intent intent = new Intent(owner.activity, TribeInviteActivity.class);
			intent.putExtra("roomName", owner.activity.getIntent()
					.getStringExtra("roomName"));
			intent.putExtra("roomJid", owner.activity.getIntent()
					.getStringExtra("roomJid"));
			intent.putExtra("roomId", owner.activity.getIntent()
					.getStringExtra("roomId"));
			owner.activity.startActivity(intent);

		}
		return false;
	}
}
