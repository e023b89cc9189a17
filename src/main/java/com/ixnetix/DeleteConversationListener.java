/*
 * Confirms deleting one conversation: every stored message for the captured address is removed via
 * SmsDao, then the conversation index is reloaded and its adapter notified.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.utils.SmsDao;

final class DeleteConversationListener implements DialogInterface.OnClickListener {
	private final SmsIndexItemLongClickListener owner;
	/**
	 * Taken from the long-pressed row when the dialog was built; it is not looked up again at
	 * click time.
	 */
	private final String address;

	DeleteConversationListener(SmsIndexItemLongClickListener owner, String address) {
		this.owner = owner;
		this.address = address;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			SQLiteDatabase db = owner.owner.dbHelper.getWritableDatabase();
			SmsDao dao = new SmsDao(db);
			dao.deleteByAddress(address);
			db.close();
			owner.owner.reloadConversations();
			owner.owner.adapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
	}
}
