/*
 * Long-press handler of the background music picker that asks before deleting a track. Position 0
 * is the add-music entry and is ignored; for any other position the picker closes, the track's mid
 * and title are read from the activity's fileList, and a confirm dialog hands the mid to
 * TribeMusicDeleteConfirmListener.
 */
package com.ixnetix;

import android.app.AlertDialog;

import com.fenravel.BackgroundMusicDialog;
import com.fenravel.BackgroundMusicActionListener;

import java.util.Map;

final class TribeMusicDeleteCallback implements BackgroundMusicActionListener {

	final TribeMusicMenuClickListener owner;

	TribeMusicDeleteCallback(TribeMusicMenuClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onItemAction(BackgroundMusicDialog dialog, int position) {
		if (position > 0) {
			dialog.dismiss();

			Map<String, String> music = (Map<String, String>) owner.activity.fileList.get(position);

			final String musicId = (String) music.get("mid");

			// 删除
			AlertDialog.Builder builder = new AlertDialog.Builder(
					owner.activity);
			builder.setTitle("提示");
			builder.setMessage("将删除背景音乐 " + (String) music.get("title"));
			// Cancel has a null listener, so it only closes the dialog.
			builder.setPositiveButton("确定",
					new TribeMusicDeleteConfirmListener(this, musicId))
					.setNegativeButton("取消", null).create().show();
		}
	}
}
