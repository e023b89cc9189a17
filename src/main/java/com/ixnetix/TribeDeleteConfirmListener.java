/*
 * Confirms tribe deletion. The server-side delete runs first, and only when it reports success is
 * the tribe's local row removed, a success toast shown and the info screen closed. On failure the
 * local data and the screen stay as they were, and a failure toast appears.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.api.TribeClassApi;
import com.ixnetix.pocketlife.model.db.TribeDao;

final class TribeDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final TribeInfoActivity activity;
	
	TribeDeleteConfirmListener(TribeInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {		// 删除部落
		if (TribeClassApi.deleteTribeClassFields(this.activity.tribeInfo.getTribeId()))	// 删除数据
        {
			// The database is opened writable for this single delete and closed right after it.
			SQLiteDatabase sqLiteDatabase = activity.dbHelper.getWritableDatabase();
            new TribeDao(sqLiteDatabase).deleteTribe(this.activity.tribeInfo.getTribeId());
            sqLiteDatabase.close();
        	Toast.makeText(this.activity, "部落删除成功", Toast.LENGTH_SHORT).show();
        	this.activity.finish();
        } else {
        	Toast.makeText(this.activity, "部落删除失败", Toast.LENGTH_SHORT).show();
        }

	}
}
