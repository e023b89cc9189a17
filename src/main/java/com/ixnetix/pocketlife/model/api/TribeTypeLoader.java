/*
 * Returns the tribe types stored in the local database and starts a TribeTypeSyncThread to refresh
 * them in the background. The refresh is not awaited, so its results appear on a later call.
 */
package com.ixnetix.pocketlife.model.api;

import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.TribeType;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

import java.util.List;

public final class TribeTypeLoader {

	public static List<TribeType> loadTribeTypes() {
		new TribeTypeSyncThread().start();
		SQLiteDatabase db = new DatabaseHelper(AppApplication.getContext())
				.getReadableDatabase();
		List<TribeType> types = new TribeDao(db).queryTribeTypes();
		db.close();

		return types;
	}
}
