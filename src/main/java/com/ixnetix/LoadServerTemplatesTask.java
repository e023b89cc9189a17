/*
 * Fetches templates from the web API and stores them in the local database, then starts
 * LoadFromDbTask for the same tab. The adapter is therefore filled from the database, not straight
 * from the reply. Tab 1 requests the current user's own list, and any other tab requests 24 items
 * of its type.
 */
package com.ixnetix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.BigHeadPaste;
import com.ixnetix.pocketlife.model.api.BigHeadPasteDao;
import com.ixnetix.pocketlife.model.api.XkWebApi;

import java.util.List;

final class LoadServerTemplatesTask extends AsyncTask<Integer, Void, Integer> {
	

	final BigHeadPasteActivity activity;
	int tabIndex = -1;

	LoadServerTemplatesTask(BigHeadPasteActivity pasteActivity) {
		super();
		activity = pasteActivity;
	}

	protected Integer doInBackground(Integer... params) {
		int ret = 0;
		tabIndex = params[0];
		List<BigHeadPaste> dataList = null;
		if (tabIndex == 1) {
				dataList = XkWebApi.getXkList(Integer.parseInt(AppConfig.getUserInfo().getUID()), activity.lastItemIds[tabIndex]);
		} else {
				// Tabs other than 1 page from lastItemIds[0], not from their own slot.
				dataList = XkWebApi.getXkListByType(activity.lastItemIds[0], 24, tabIndex);
		}
		if (dataList != null && dataList.size() > 0) {
			dataList.size();
			BigHeadPasteDao downloadDao = new BigHeadPasteDao(activity.dbHelper.getReadableDatabase());
			// ret is whatever insertAll returns; a value of 0 or less skips the database reload
			// and shows the toast.
			ret = downloadDao.insertAll(dataList);
			activity.dbHelper.close();
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
		System.out.println("  ----  服务器加载数据完成");
		System.out.println("   - - -  " + result);
		if (result > 0 && tabIndex != -1) {
			System.out.println("   即将加载本地数据");
			//加载本地数据库
			new LoadFromDbTask(activity).execute(tabIndex);
		} else {
			Toast.makeText(activity, "没有我的模板了", Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(result);
	}
}
