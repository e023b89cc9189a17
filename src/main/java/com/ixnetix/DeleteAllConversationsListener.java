/*
 * Positive button of the delete-all confirmation: deletes every stored message through SmsDao,
 * then reloads the activity's conversation list and refreshes its adapter.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.utils.SmsDao;

final class DeleteAllConversationsListener implements DialogInterface.OnClickListener {
	private final SmsIndexButtonListener owner;

	DeleteAllConversationsListener(SmsIndexButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// An exception at any step silently skips the rest, so the list reloads only when the
		// delete and close both succeed.
		try {
			SQLiteDatabase db = owner.owner.dbHelper.getWritableDatabase();
			SmsDao dao = new SmsDao(db);
			dao.deleteAll();
			db.close();
			owner.owner.reloadConversations();
			owner.owner.adapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
	}
}
