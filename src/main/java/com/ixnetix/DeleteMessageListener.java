package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.SmsDao;

final class DeleteMessageListener implements DialogInterface.OnClickListener {
	final MessageMenuListener menuListener;
	private final SmsInfo info;

	DeleteMessageListener(MessageMenuListener paramMessageMenuListener,
			SmsInfo paramSmsInfo) {
		this.menuListener = paramMessageMenuListener;
		this.info = paramSmsInfo;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Database errors are swallowed, so the item still leaves the list even if the row was not
		// deleted.
		try {

			DatabaseHelper  localDatabaseHelper = new DatabaseHelper(SMSContentActivity.appContext);
			 new SmsDao(localDatabaseHelper.getReadableDatabase())
					.deleteById(this.info.getId());
			localDatabaseHelper.close();
		} catch (Exception localException) {
		}
		// remove(Object) matches by equals, then the adapter is refreshed.
		menuListener.longClickListener.activity.smsList.remove(this.info);
		menuListener.longClickListener.activity.adapter
				.notifyDataSetChanged();
	}
}
