/*
 * Refreshes one tribe class's room list in the background. It asks get_romm_by_classid for the
 * logged-in user's rooms, parses the reply with TribeJsonParser and replaces the cached rows for
 * that class. Network and parse failures are only printed or dropped, and the cache is then left
 * as it was.
 */
package com.ixnetix.pocketlife.model.api;

import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

import java.util.LinkedHashMap;
import java.util.List;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

final class TribeRoomSyncThread extends Thread {

    private final String classId;

    TribeRoomSyncThread(String classId) {
        this.classId = classId;
    }

    @Override
    public final void run() {
        List<TribeInfo> tribes = null;
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>(4);
            properties.put("user_id", AppConfig.getUserInfo().getUID());
            properties.put("classid", classId);
            // Sends page 1 and a pageSize of 0 as fixed values.
            properties.put("pageNum", 1);
            properties.put("pageSize", 0);

            WebService webService = new WebService(AppConfig.tribeInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
            SoapObject result = webService.getSoapObject("get_romm_by_classid", "urn:tribeInterfaceAction", properties);
            if (!webService.isTimeOut && result != null && !result.equals("")) {
                // The inner try keeps a parse failure apart from network errors; tribes stays null
                // and nothing is written.
                try {
                    tribes = TribeJsonParser.parseTribes(result.getProperty(0).toString(),false);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a non-empty list replaces the cache, so an empty reply or a failure keeps the
        // previous rows instead of clearing them.
        if (tribes != null && !tribes.isEmpty()) {
            DatabaseHelper helper = new DatabaseHelper(AppApplication.getContext());
            SQLiteDatabase db = helper.getWritableDatabase();
            (new TribeDao(db)).replaceTribes(classId, null, tribes);
            db.close();
        }
    }
}
