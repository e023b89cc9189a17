/*
 * Returns the tribe list stored in the local database after starting a background sync of it.
 */
package com.ixnetix.pocketlife.model.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

import java.util.List;

public final class TribeLoader {

    public static List<TribeInfo> loadTribes() {
        // The thread runs alongside the read below and is not awaited, so this call returns rows
        // saved earlier; rows the sync writes appear on a later call.
        new TribeSyncThread().start();
        // 从数据库中读取列表
        Context context = AppApplication.getContext();
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase database = helper.getReadableDatabase();
        TribeDao tribeDao = new TribeDao(database);
        List<TribeInfo> tribes = tribeDao.queryTribes("-1", null);
        database.close();
        return tribes;
    }

}
