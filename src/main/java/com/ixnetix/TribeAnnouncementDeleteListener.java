/*
 * Positive-button handler for deleting one announcement chosen by long-press. It deletes the row
 * with that announcement's id from the database, then removes the entry from the activity's list
 * and refreshes the adapter.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.TribeAnnouncement;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

final class TribeAnnouncementDeleteListener implements DialogInterface.OnClickListener {
	/**
	 * Adapter position captured when the dialog opened; it indexes activity.announcements, so it
	 * must still point at the same entry when the button is tapped.
	 */
	private final int position;
	final TribeAnnouncementLongClickListener owner;
	TribeAnnouncementDeleteListener(TribeAnnouncementLongClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// Errors are printed and swallowed. The row also leaves the in-memory list, so the
			// screen shows the deletion at once.
			DatabaseHelper dbHelper = new DatabaseHelper(owner.activity.context);
			TribeDao tribeDao = new TribeDao(dbHelper.getReadableDatabase());
			tribeDao.deleteAnnouncement(((TribeAnnouncement) owner.activity.announcements.get(position)).getId());
			dbHelper.close();
			// The list entry is removed only after the database call returns, so if that call
			// throws, the list keeps the entry.
			owner.activity.announcements.remove(position);
			owner.activity.adapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
