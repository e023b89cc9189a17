/*
 * Fetches a page of recommended templates of the requested type from the web API, asking for 24,
 * and appends them to that tab's adapter. The activity's editing flag is cleared while the request
 * runs and set again when it ends. The paging cursor lastItemIds[2] moves to the global id of the
 * last item received.
 */
package com.ixnetix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.BigHeadPaste;
import com.ixnetix.pocketlife.model.api.XkWebApi;

import java.util.List;

final class LoadRecommendTask2 extends AsyncTask<Integer, Void, Integer> {

	final BigHeadPasteActivity activity;
	int tabIndex = 2;
	List<BigHeadPaste> loadedList;

	LoadRecommendTask2(BigHeadPasteActivity pasteActivity) {
		super();
		activity = pasteActivity;
	}

	protected Integer doInBackground(Integer... params) {
		int recommendCount = 0;
		activity.editing = false;
		tabIndex = params[0];
		// Paging uses the slot for tab 2 whatever tabIndex is passed.
		final List<BigHeadPaste> webList = XkWebApi.getXkListByType(activity.lastItemIds[2], 24, tabIndex);
		if (webList != null && webList.size() > 0) {
			recommendCount = webList.size();
			loadedList = webList;
			activity.lastItemIds[2] = webList.get(webList.size() - 1).getGlobalId();
		}
		// A null or empty reply returns 0, which shows the no-more toast and leaves loadedList
		// null.
		return recommendCount;
	}

	@Override
	protected void onPostExecute(Integer result) {
		System.out.println("  ----  推荐模板服务器加载数据完成   "+result);
		System.out.println("   - - -  " + result);
		activity.editing = true;
		if (result > 0) {
			if (BigHeadPasteActivity.adapters.get(tabIndex).getItems() == null) {
				BigHeadPasteActivity.adapters.get(tabIndex).setItems(loadedList);
			} else {
				BigHeadPasteActivity.adapters.get(tabIndex).getItems().addAll(loadedList);
			}
			activity.updateTabCount(tabIndex);
			BigHeadPasteActivity.adapters.get(tabIndex).notifyDataSetChanged();
		} else {
			Toast.makeText(activity, "没有更多的推荐模板", Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(result);
	}
}
