/*
 * Background thread that downloads the tribes related to the current user through
 * get_related_tribe and stores them in the local database. The reply's first property is parsed by
 * TribeJsonParser, and the rows are written by TribeDao.replaceTribes with the same "-1" and null
 * arguments that TribeLoader passes to queryTribes.
 */
package com.ixnetix.pocketlife.model.api;

import android.content.Context;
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

final class TribeSyncThread extends Thread {

    @Override
    public final void run() {
        List<TribeInfo> tribes = null;
        try {
            // 从 SOAP 请求
            LinkedHashMap<String, Object> pairMap =
                    new LinkedHashMap<String, Object>(1);
            pairMap.put("userid", AppConfig.getUserInfo().getUID());
            pairMap.put("pageNo", 1);
            pairMap.put("pageSize", 0);
            WebService webService =
                    new WebService(AppConfig.tribeInterfaceUrl,
                            AppConfig.mobileWsdlNamespace,
                            5000);
            SoapObject tribesObj =
                    webService.getSoapObject("get_related_tribe",
                            "urn:tribeInterfaceAction", pairMap);
            // On timeout the thread ends without touching the database, so the stored list stays
            // as it was.
            if (webService.isTimeOut) {
                return;
            }
            tribes =
                    TribeJsonParser.parseTribes(tribesObj.getProperty(0)
                            .toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a non-empty parsed list replaces the stored rows; an exception or an empty reply
        // leaves them untouched, so a failed sync never clears the cache.
        if (tribes != null && !tribes.isEmpty()) {
            // 保存/更新数据库
            Context context = AppApplication.getContext();
            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase database = helper.getWritableDatabase();
            TribeDao tribeDao = new TribeDao(database);
            tribeDao.replaceTribes("-1", null, tribes);
            database.close();
        }
    }

}
