/*
 * Loads more content when a touch scroll starts with the list's last item visible, choosing the
 * source by BigHeadPasteActivity.currentTab. Positions come from the latest onScroll call, held in
 * the fields.
 */
package com.ixnetix;

import android.widget.AbsListView;

import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.api.BigHeadPasteDao;

import java.util.ArrayList;
import java.util.List;

final class PagingScrollListener implements AbsListView.OnScrollListener {

	final BigHeadPasteActivity activity;
	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;

	PagingScrollListener(BigHeadPasteActivity activity){
		this.activity = activity;
		firstVisibleItem = 0;
		visibleItemCount = 0;
		totalItemCount = 0;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
			// The end is reached when first plus visible equals total, e.g. 10 + 5 == 15 rows. On
			// tab 1 the next page comes from the database while the tab's latest stored id exceeds
			// the last loaded id, otherwise from the server.
			if(firstVisibleItem+visibleItemCount == totalItemCount && BigHeadPasteActivity.currentTab == 1){
				List<TribeInfo> list = new ArrayList<TribeInfo>();
				TribeInfo ti = new TribeInfo();
				list.add(ti);
				activity.downloadDao = new BigHeadPasteDao(activity.dbHelper.getReadableDatabase());
				int latestId = activity.downloadDao.findLatestId(BigHeadPasteActivity.currentTab);
				activity.dbHelper.close();
				if(activity.lastItemIds[BigHeadPasteActivity.currentTab] < latestId){
					new LoadFromDbTask(activity).execute(BigHeadPasteActivity.currentTab);
				}else{
					new LoadServerTemplatesTask(activity).execute(BigHeadPasteActivity.currentTab);
				}
			}else if(firstVisibleItem+visibleItemCount == totalItemCount && BigHeadPasteActivity.currentTab == 2){
				if(activity.editing){
					new LoadRecommendTask2(activity).execute(BigHeadPasteActivity.currentTab);
				}
			} else if (firstVisibleItem+visibleItemCount == totalItemCount){
				new LoadLocalPicturesTask(activity).execute(1);
			}
		}

	}
	
}
