/*
 * Handles the chat menu. Items 1 and 2 reload stored messages with flagQ on or off. Items 3 and 4
 * set or clear flagO. Item 6 closes the emoji panel, or else tears down the live session. Any
 * other code does nothing.
 */
package com.ixnetix;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.view.adapter.TribeContentLiveAdapter;
import com.fenravel.ItemFilter;
import com.fenravel.PickerItem;

final class MenuItemSelectListener implements ItemFilter {

	final TribeChatActivity activity;

	MenuItemSelectListener(TribeChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean filter(PickerItem item, int index) {
		boolean bool = false;
		// Integer.parseInt throws NumberFormatException if the item data is not numeric.
		switch (Integer
				.parseInt(item.data.toString())) {
		default:
			break;
		case 1:
		case 2:
			// Item 1 sets flagQ to true and item 2 sets it to false. The flag is passed to
			// queryMessages to choose which rows are loaded.
			if (Integer.parseInt(item.data
					.toString()) == 1) {
				bool = true;
				this.activity.flagQ = bool;
			} else {
				this.activity.flagQ = false;
			}
			SQLiteDatabase db = this.activity.dbHelper
					.getWritableDatabase();
			TribeDao tribeDao = new TribeDao(
					db);
			this.activity.chatItems = tribeDao.queryMessages(
					this.activity.roomJid, this.activity.flagQ);
			this.activity.liveMessageList
					.setAdapter(new TribeContentLiveAdapter(
							this.activity, this.activity.chatItems));
			// Scrolls to the newest row. The database is closed only after the list has been
			// rebound.
			this.activity.liveMessageList.setSelection(this.activity.chatItems.size() -1);
			db.close();
			break;
		// 3 (music off) sets the user-paused flag, so music is not resumed after a live; 4 (music on) clears it.
		case 4:
			this.activity.flagO = false;
			break;
		case 3:
			this.activity.flagO = true;
			break;
		case 6:
			// Close the emoji panel first if it is open; otherwise leave the tribe
			if (activity.faceGrid.isShown()) {
				activity.faceGrid.setVisibility(View.GONE);
				activity.imageButton.setBackgroundResource(R.drawable.n160);
				return true;
			}
			// Stops and releases the timer before leaving. If the current user is the owner, the
			// stop button's handler runs before the stream is closed.
			activity.liveTimerText.cancel();
			activity.liveTimerText.release();
			if (AppConfig.getUserInfo().getUSERNAME().equals(activity.ownerName))
				activity.stopClickListener.onClick(activity.videoStopButton);
			TribeChatActivity.closeStream(activity);
			Logger.debug("TribeChatActivity", "退出微部落，释放资源");
			break;
		}
		return false;
	}
}
