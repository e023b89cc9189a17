/*
 * After the user confirms, deletes one message by id from the database, then removes it from the
 * activity's in-memory list and refreshes the adapter. It reaches the list through the menu and
 * long-click listeners that created it.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.SmsDao;

final class DeleteMessageListener implements DialogInterface.OnClickListener {
	final MessageMenuListener menuListener;
	private final SmsInfo info;

	DeleteMessageListener(MessageMenuListener menuListener,
			SmsInfo info) {
		this.menuListener = menuListener;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {

			// The list removal below runs whether or not the database delete threw.
			DatabaseHelper  dbHelper = new DatabaseHelper(SMSContentActivity.appContext);
			 new SmsDao(dbHelper.getReadableDatabase())
					.deleteById(this.info.getId());
			dbHelper.close();
		} catch (Exception e) {
		}
		// info is the same object the long-click listener read from smsList, so the removal finds
		// it.
		menuListener.longClickListener.activity.smsList.remove(this.info);
		menuListener.longClickListener.activity.adapter
				.notifyDataSetChanged();
	}
}
