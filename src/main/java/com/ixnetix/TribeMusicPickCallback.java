/*
 * Handles a tap in the background music picker: position 0 opens the local music list with request
 * code 0, and any other position asks the room to play that track.
 */
package com.ixnetix;

import android.content.Intent;

import com.fenravel.BackgroundMusicDialog;
import com.fenravel.BackgroundMusicActionListener;
import com.ixnetix.pocketlife.service.ExtMessageSender;

import java.util.Map;

final class TribeMusicPickCallback implements BackgroundMusicActionListener {

	final TribeMusicMenuClickListener owner;

	TribeMusicPickCallback(TribeMusicMenuClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onItemAction(BackgroundMusicDialog dialog, int position) {
		if (position != 0) {
			StringBuffer files = new StringBuffer();
			// Joins every track's fileName from index 1 on with a bar, so position p maps to index
			// p - 1 in that list; e.g. with entries add, a, b, c, tapping position 2 sends a|b|c
			// and index 1.
			for (int i = 1; i < owner.activity.fileList.size(); ++i) {
				if (files.length() > 0)
					files.append("|");
				files.append((String) ((Map<String, String>) owner.activity.fileList.get(i))
						.get("fileName"));
			}

			// 切换背景音乐
			String roomId = owner.activity.getIntent().getStringExtra("roomId");
			// The send time is stamped first and message 4 shows progress with a 20-second
			// timeout; a failed send posts 5 at once to report the failure.
			owner.activity.sendTime = String.valueOf(System.currentTimeMillis());
			owner.activity.handler.sendEmptyMessage(4);
			boolean ok = ExtMessageSender.sendMusicPlay(roomId, files.toString(),
					String.valueOf(position - 1), owner.activity.sendTime);
			if (!ok) {
				owner.activity.handler.sendEmptyMessage(5);
			}

		} else {
			// 添加背景音乐
			Intent intent = new Intent(owner.activity,
					TribeMusicListLocalActivity.class);
			owner.activity.startActivityForResult(intent, 0);
		}

		// The picker closes in both branches.
		dialog.dismiss();
	}
}
