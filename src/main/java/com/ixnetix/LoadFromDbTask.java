/*
 * Loads the next page of stored items for one tab from the local database in the background and
 * appends them to that tab's shared adapter. The page starts after the id of the adapter's last
 * item, and rows whose local file no longer exists are dropped. The activity's lastItemIds entry
 * for the tab then advances to the last id kept.
 */
package com.ixnetix;

import android.os.AsyncTask;

import com.ixnetix.pocketlife.model.BigHeadPaste;
import com.ixnetix.pocketlife.model.api.BigHeadPasteDao;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;

import java.io.File;
import java.util.List;

final class LoadFromDbTask extends AsyncTask<Integer, Void, List<BigHeadPaste>> {
	

	final BigHeadPasteActivity activity;
	int tabIndex = -1;

	LoadFromDbTask(BigHeadPasteActivity pasteActivity) {
		super();
		activity = pasteActivity;
	}

	protected List<BigHeadPaste> doInBackground(Integer... params) {
		tabIndex = params[0];
		System.out.println("  clazz  " + tabIndex);
		int size = BigHeadPasteActivity.adapters.get(tabIndex).getItems().size();
		// With an empty item list lastestId stays 0, so the query starts from the beginning.
		int lastestId = 0;
		if (size > 0) {
			lastestId = BigHeadPasteActivity.adapters.get(tabIndex).getItems().get(size - 1).getId();
		}

		List<BigHeadPaste> dataList = null;
		DatabaseHelper dbHelper = new DatabaseHelper(activity);
		activity.downloadDao = new BigHeadPasteDao(dbHelper.getReadableDatabase());
		dataList = activity.downloadDao.listPaged(tabIndex, lastestId);
		
		// The loop runs from the end so that removals do not shift the indexes still to be
		// checked, and rows with no local path are kept.
		for (int i = dataList.size() - 1; i >= 0; i--) {
			if (dataList.get(i).getLocalPath() != null && !new File(dataList.get(i).getLocalPath()).exists()) {
				dataList.remove(i);
			}
		}
		dbHelper.close();
		System.out.println(" last index  " + activity.lastItemIds[tabIndex]);
		System.out.println("  list  size  " + dataList.size());
		if (dataList.size() > 0) {
			// For example, if the kept rows end with id 57, lastItemIds for this tab becomes 57;
			// an empty page leaves it unchanged.
			activity.lastItemIds[tabIndex] = dataList.get(dataList.size() - 1).getId();
			System.out.println("  lastId  is   " + activity.lastItemIds[tabIndex]);
		}
		return dataList;
	}

	@Override
	protected void onPostExecute(List<BigHeadPaste> result) {
		System.out.println("   GetModellistFromDb 加载数据库数据完成");
		// A null or empty result leaves the adapter and the tab count untouched.
		if (result != null && result.size() > 0) {
			if (BigHeadPasteActivity.adapters.get(tabIndex).getItems() == null) {
				BigHeadPasteActivity.adapters.get(tabIndex).setItems(result);
			} else {
				BigHeadPasteActivity.adapters.get(tabIndex).getItems().addAll(result);
			}
			activity.updateTabCount(tabIndex);
			BigHeadPasteActivity.adapters.get(tabIndex).notifyDataSetChanged();
		}


		super.onPostExecute(result);
	}
}
