/*
 * Positive-button handler for the delete-all dialog. It asks a TribeDao to delete announcements by
 * address, passing the current user's phone number, and closes the announcement screen once at
 * least one row was deleted.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
	final TribeAnnouncementActionListener owner;

	DeleteAllConfirmListener(TribeAnnouncementActionListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(owner.activity.context);
			TribeDao tribeDao = new TribeDao(dbHelper.getReadableDatabase());
			String address = AppConfig.getUserInfo().getPHONE();
			int value = tribeDao.deleteAnnouncementsByAddress(address);
			dbHelper.close();
			// A count of zero leaves the screen open, and any exception is printed and swallowed,
			// so the user sees no error.
			if (value > 0) {
				owner.activity.finish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
