/*
 * Background task that loads the next page of stored pastes of one type from the local database
 * and appends them to the scan activity's list. Back on the main thread it extends the path list
 * to match and refreshes the adapter.
 */
package com.ixnetix;

import android.os.AsyncTask;

import com.ixnetix.pocketlife.model.BigHeadPaste;
import com.ixnetix.pocketlife.model.api.BigHeadPasteDao;

import java.util.List;

final class LoadLocalDataTask extends AsyncTask<Integer, Void, List<BigHeadPaste>> {
	
	int type = -1;
	final BigHeadPasteScanActivity activity;
	LoadLocalDataTask(BigHeadPasteScanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final List<BigHeadPaste> doInBackground(Integer... integers) {
		type = integers[0];
		System.out.println("  clazz  " + type);
		// Paging is keyed on the id of the last paste already held; 0 is passed when none are held
		// yet.
		int lastId = 0;

		int pastesSize = activity.pastes.size();
		if (pastesSize > 0) {
			lastId = activity.pastes.get(pastesSize - 1).getId();
		}

		activity.pasteDao = new BigHeadPasteDao(activity.dbHelper.getReadableDatabase());
		List<BigHeadPaste> list = activity.pasteDao.listPaged(type, lastId);
		activity.dbHelper.close();
		System.out.println("  list  size  " + list.size());
		return list;
	}

	@Override
	protected final void onPostExecute(List<BigHeadPaste> list) {
		System.out.println("    加载数据库数据完成");
		if (list != null && list.size() > 0) {
			if (activity.pastes == null) {
				activity.pastes = list;
			} else {
				activity.pastes.addAll(list);
			}
			// New paths are added only when pathList already has entries, starting at the index
			// pathList has reached, so the two lists stay aligned by position.
			if (activity.pathList.size() > 0) {
				for (int i = activity.pathList.size(); i < activity.pastes.size(); i++) {
					activity.pathList.add(activity.pastes.get(i).getPath());
				}
				activity.adapter.notifyDataSetChanged();
			}
		}

		super.onPostExecute(list);
	}
}
