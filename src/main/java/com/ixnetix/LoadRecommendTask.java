/*
 * Background task that fetches up to ten type-2 pastes from the web API, starting after the last
 * held global id, and appends them to the activity's list. On the main thread it adds their paths
 * and refreshes the adapter, or shows a toast when nothing came back.
 */
package com.ixnetix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.BigHeadPaste;
import com.ixnetix.pocketlife.model.api.XkWebApi;

import java.util.List;

final class LoadRecommendTask extends AsyncTask<Integer, Void, Integer> {

	final BigHeadPasteScanActivity activity;
	LoadRecommendTask(BigHeadPasteScanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Integer doInBackground(Integer... params) {
		int dataSize = 0;
		int type = 2;
		int lastId = 0;
		int size = activity.pastes.size();
		if (size > 0) {
			lastId = activity.pastes.get(size - 1).getGlobalId();
		}
		List<BigHeadPaste> infos = XkWebApi
				.getXkListByType(lastId, 10,
						type);
		if (infos != null && infos.size() > 0) {
			dataSize = infos.size();
			if (activity.pastes == null) {
				activity.pastes = infos;
			} else {
				activity.pastes.addAll(infos);
			}
		}
		// The count, not the list, goes to onPostExecute; 0 stands for both a null and an empty
		// reply.
		return dataSize;
	}

	@Override
	protected final void onPostExecute(Integer count) {
		System.out.println("  ----  推荐模板服务器加载数据完成   " + count);
		System.out.println("   - - -  " + count);
		if (count > 0) {
			for (int i = activity.pathList.size(); i < activity.pastes.size(); i++) {
				activity.pathList.add(activity.pastes.get(i).getPath());
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(activity, "服务器没有更多的资源", Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(count);
	}
}
