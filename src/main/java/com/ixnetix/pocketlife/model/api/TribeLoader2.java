/*
 * Returns the tribes cached locally under group "-2" for a search key while a RoomSearchThread
 * refreshes that cache from the network in the background. The thread is not awaited, so the
 * returned rows may not include this refresh's results, which show up on a later call.
 */
package com.ixnetix.pocketlife.model.api;

import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

import java.util.List;

/**
 * 模糊搜索的群 加载器
 */
public final class TribeLoader2 {

	/**
	 * 查询群，先返回本地结果，网络更新同时更新数据库
	 * @param key 搜索关键字
	 */
	public static List<TribeInfo> loadTribes(String key) {

		//后台线程从网络更新
		new RoomSearchThread(key).start();
		//先从本地缓存读取
		SQLiteDatabase db = new DatabaseHelper(AppApplication.getContext())
				.getReadableDatabase();
		List<TribeInfo> tribes = new TribeDao(db).queryTribes(
				"-2", key);
		db.close();
		return tribes;
	}
}
