/*
 * Returns the tribes of a class from the local SQLite cache while starting a background thread
 * that refreshes that cache from the server. The thread runs alongside the read, so the returned
 * list may not include this refresh; a later call sees it once the thread has written.
 */
package com.ixnetix.pocketlife.model.api;

import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

import java.util.List;

public final class TribeRepository {

    // 先在后台从服务器同步，立即返回本地缓存的数据
    public static List<TribeInfo> loadTribes(String tribeClassId) {
        new TribeRoomSyncThread(tribeClassId).start();

        DatabaseHelper helper = new DatabaseHelper(AppApplication.getContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        TribeDao dao = new TribeDao(db);
        List<TribeInfo> tribes = dao.queryTribes(tribeClassId, null);
        // The database is closed before returning, so the list must not depend on an open
        // connection.
        db.close();
        return tribes;
    }
}
