/*
 * Positive-button handler of the delete prompt. It opens the database with the activity's context,
 * deletes the announcement whose id the activity holds, closes the helper, and finishes the
 * activity only when the delete returns a count above zero.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

final class DeleteAnnouncementListener implements
		DialogInterface.OnClickListener {
	final TribeAnnouncementContentClickListener parent;

	DeleteAnnouncementListener(TribeAnnouncementContentClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			DatabaseHelper dbHelper;
			SQLiteDatabase db;
			TribeDao tribeDao;
			int id = 0;
			dbHelper = new DatabaseHelper(parent.activity.context);
			db = dbHelper.getReadableDatabase();
			tribeDao = new TribeDao(db);
			id = tribeDao.deleteAnnouncement(parent.activity.announcementId);
			dbHelper.close();
			if (id > 0) {
				parent.activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
