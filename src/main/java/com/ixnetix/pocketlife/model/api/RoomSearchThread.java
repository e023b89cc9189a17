/*
 * Background worker that searches for rooms whose names match a keyword, using the tribe
 * interface's get_like_room SOAP operation, and caches the result. It asks for the first page of
 * up to 30 rooms and parses them with TribeJsonParser. It then replaces the local tribe rows
 * stored under group "-2" and this key, so later local reads see them.
 */
package com.ixnetix.pocketlife.model.api;

import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

/**
 * 网络获取搜索群的接口  开启一个线程
 */
final class RoomSearchThread extends Thread {

	private final String key;

	RoomSearchThread(String key) {
		this.key = key;
	}

	@Override
	public final void run() {
		List<TribeInfo> tribes = null;
		try {
			Map<String, Object> params = new LinkedHashMap<String, Object>(1);
			params.put("user_id", AppConfig.getUserInfo()
					.getUID());
			params.put("roomName", key);
			params.put("lastTid", 0);
			params.put("pageSize", 30);
			params.put("state", 0);
			params.put("visible", 1);

			WebService ws = new WebService(AppConfig.tribeInterfaceUrl,AppConfig.mobileWsdlNamespace, 5000);
			SoapObject returnSO = ws.getSoapObject("get_like_room",
					"urn:tribeInterfaceAction", params);

			// On timeout nothing is written, and the cached rows for this key remain.
			if (ws.isTimeOut) {
				return;
			}

			// 对返回的结果进行解析
			try {
				// Passing false makes each tribe's join flag come from the reply instead of being
				// forced to "1".
				tribes = TribeJsonParser.parseTribes(returnSO
						.getProperty(0).toString(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//取出的数据保存到数据库   方便下次直接调用
		if (tribes != null && !tribes.isEmpty()) {
			// An empty or failed result never clears the cache; only a non-empty list replaces the
			// rows for this key.
			SQLiteDatabase db = new DatabaseHelper(AppApplication.getContext())
					.getWritableDatabase();
			new TribeDao(db).replaceTribes("-2", key,
					tribes);
			db.close();
		}
	}
}
