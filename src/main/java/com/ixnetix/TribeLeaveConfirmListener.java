/*
 * Runs when the leave confirmation is accepted and asks the server to remove the user's
 * membership. Only a result of "1" clears the joined flag in the local tribe table, shows a
 * success toast and closes the info screen. Any other result, including null, leaves local data
 * untouched and shows a failure toast.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.api.TribeMemberApi;
import com.ixnetix.pocketlife.model.db.TribeDao;

final class TribeLeaveConfirmListener implements DialogInterface.OnClickListener {
	
	final TribeLeaveDialogListener parent;
	
	TribeLeaveConfirmListener(TribeLeaveDialogListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {		// 确定是否退出部落
		// parent.parent.activity walks from the leave-dialog listener through the join listener to
		// the info activity.
		if ("1".equals(TribeMemberApi.deleteTribeMembers(this.parent.parent.activity.tribeInfo.getTribeId()))) {
			SQLiteDatabase sqLiteDatabase = this.parent.parent.activity.dbHelper.getWritableDatabase();
			new TribeDao(sqLiteDatabase).setTribeJoined(this.parent.parent.activity.tribeInfo.getTribeId(), false);
			sqLiteDatabase.close();

			Toast.makeText(this.parent.parent.activity, "解除成功", Toast.LENGTH_LONG).show();
			this.parent.parent.activity.finish();
			
		} else {
			Toast.makeText(this.parent.parent.activity, "解除失败", Toast.LENGTH_LONG).show();
		}
	}
}
