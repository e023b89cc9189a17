/*
 * Fetches one page of posts for the fragment's filterType, from the cache or from a web API, and
 * merges it into dataList. The fragment's loadMode drives both ends. "loadDB" reads cached rows.
 * "refresh" replaces the list and rewrites the cache for that type. "every" appends the page after
 * maxId. doInBackground writes statusMessage when an API reports a timeout, and onPostExecute
 * shows it as a toast after redrawing the list.
 */
package com.fenravel;

import android.os.AsyncTask;

import com.ixnetix.pocketlife.task.MicroBoCursorReader;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.api.FavoriteWeiboApi;
import com.ixnetix.pocketlife.model.api.HotTopicLoader;
import com.ixnetix.pocketlife.model.api.HotUserApi;
import com.ixnetix.pocketlife.model.api.MicroBoSearch;
import com.ixnetix.pocketlife.model.api.MyBlogApi;
import com.ixnetix.pocketlife.model.api.NewTopicLoader;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.MicroBoDao;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.List;

/**
 * Loads one page into the fragment. The cache database opens in onPreExecute, closing the previous
 * one, and stays open for the row actions (CheckPostTask, DeleteResultHandler) until the next load
 * or onDestroyView.
 */
final class LoadListTask extends AsyncTask<String, Void, List<MicroBoInfo>> {

	final ShareListFragment fragment;

	LoadListTask(ShareListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Runs on the UI thread. Only a null loadMode or filterType reaches the failure branch; a null
	 * or empty page only sets the no-more-data message.
	 */
	@Override
	protected final void onPostExecute(List<MicroBoInfo> result) {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
		}
		fragment.stopPullRefresh();
		fragment.hideLoadingFoot();
		if (fragment.loadMode != null && fragment.filterType != null) {
			if (result != null && result.size() > 0) {
				// A full page means more may follow, so the "more" footer is shown. For example,
				// with a limit of 20, a page of 20 rows shows the footer and a page of 19 hides
				// it.
				if (result.size() >= Integer
						.parseInt(AppConfig.defaultLimit)) {
					fragment.showFootView();
				} else {
					fragment.hideFootView();
				}
				if (this.fragment.loadMode.equals("loadDB")) {
					fragment.dataList.addAll(result);
				} else if (this.fragment.loadMode.equals("refresh")) {
					fragment.dataList.clear();
					fragment.dataList.addAll(result);
					// Search results (type "6") are shown but never written to the cache.
					if (!this.fragment.filterType.equals("6")) {
						try {
							// The old rows of this type are dropped (an empty cache has none), then
							// the new page is inserted.
							fragment.cacheDao
									.deleteBlogByTypeId(this.fragment.filterType);
							for (int i = 0; i < result.size(); i++) {
								fragment.cacheDao.insertMicroBo(result.get(i),
										this.fragment.filterType);
							}
						} catch (Exception e) {
							Logger.error(
									"PullToRefreshListFragment",
									new StringBuilder(String.valueOf(e
											.getMessage()))
											.append("操作数据库失败!").toString());
						}
					}
				} else if (this.fragment.loadMode.equals("every")) {
					fragment.dataList.addAll(result);
					fragment.hideLoadingFoot();
				}
				// maxId becomes the tid of the last row in the whole list, and the next "every"
				// load pages from it. For example, rows ending in tid 512 make the next request
				// start after 512.
				fragment.maxId = Integer
						.parseInt(fragment.dataList.get(fragment.dataList.size() - 1)
								.getTid());
				fragment.shareAdapter.notifyDataSetChanged();
				fragment.statusMessage = null;
			} else {
				fragment.statusMessage = "没有找到更多数据!";
				fragment.hideFootView();
			}
		} else {
			if (!fragment.statusMessage.equals("网络连接超时!")) {
				fragment.statusMessage = "数据加载失败!";
			}
			fragment.hideFootView();
		}
		// isResumed picks the fade only while the fragment is on screen; setListShown does nothing
		// if the list is already shown.
		if(fragment.isResumed()){
			fragment.showListWithAnimation();
		}else{
			fragment.showListWithoutAnimation();
		}
		// showToast ignores a null message, so a successful page, which cleared statusMessage
		// above, shows no toast.
		fragment.showToast(fragment.statusMessage);
		super.onPostExecute(result);
	}

	/**
	 * Runs on the UI thread before doInBackground. database is kept so that closeDatabase can
	 * close it. A failure here is only logged, and cacheDao keeps the previous instance if the new
	 * one was never assigned.
	 */
	@Override
	protected final void onPreExecute() {
		try {
			fragment.closeDatabase();
			fragment.cacheHelper = new DatabaseHelper(fragment.getActivity());
			fragment.database = fragment.cacheHelper.getWritableDatabase();
			fragment.cacheDao = new MicroBoDao(fragment.cacheHelper
					.getWritableDatabase());
		} catch (Exception e) {
			Logger.error("PullToRefreshListFragment", e.getMessage());
		}
		// Puts the footer into its busy state for an "every" load; onPostExecute restores it
		// through hideLoadingFoot.
		if (fragment.loadMode.equals("every")) {
			fragment.showLoadingFoot();
		}
		// Only a load started by the header refresh shows this dialog, because doInBackground
		// clears the flag. The dialog is stored on the fragment so that onPostExecute can dismiss
		// it.
		if (fragment.refreshing) {
			LoadingDialog.show(fragment.getActivity());
			fragment.loadingDialog = LoadingDialog.setMessage("loading...");
			fragment.loadingDialog.show();
		}
	}

	/**
	 * Runs on a worker thread and writes fragment fields (refreshing, loadMode, statusMessage)
	 * that onPostExecute later reads on the UI thread.
	 */
	@Override
	protected final List<MicroBoInfo> doInBackground(String... params) {
		if (this.fragment.refreshing) {
			this.fragment.refreshing = false;
		}
		if (fragment.loadMode != null) {
			if (fragment.loadMode.equals("loadDB")) {
				try {
					List<MicroBoInfo> data = MicroBoCursorReader
							.readMicroBoList(fragment.cacheDao
									.queryByTypeId(fragment.filterType));
					if (data != null && data.size() > 0) {
						return data;
					}
				} catch (Exception e) {
					Logger.error("PullToRefreshListFragment", e.getMessage());
				}
				// nothing cached, fall back to the server
				fragment.loadMode = "refresh";
			}
			// After a cache miss the mode is now "refresh", so this same call goes on to the
			// network fetch.
			if (fragment.loadMode.equals("refresh")
					|| fragment.loadMode.equals("every")) {
				List<MicroBoInfo> data = null;
				// Each type from "0" to "6" picks one API, all paged from maxId with
				// defaultPageSize. "4" and "5" call the same blog API with the flag "1" or "0". A
				// timeout only sets statusMessage, and data is still returned, possibly null. An
				// unknown type leaves data null.
				if (fragment.filterType
						.equals("0")) {
					data = HotTopicLoader.loadHotTopics(
							String.valueOf(fragment.maxId),
							AppConfig.defaultPageSize);
					if (HotTopicLoader.timedOut) {
						fragment.statusMessage = "网络连接超时!";
					}
				} else if (fragment.filterType
						.equals("1")) {
					data = NewTopicLoader.loadNewTopics(
							String.valueOf(fragment.maxId),
							AppConfig.defaultPageSize);
					if (NewTopicLoader.timedOut) {
						fragment.statusMessage = "网络连接超时!";
					}

				} else if (fragment.filterType
						.equals("2")) {
					data = HotUserApi.getHotUsers(
							String.valueOf(fragment.maxId),
							AppConfig.defaultPageSize);
					if (HotUserApi.timedOut) {
						fragment.statusMessage = "网络连接超时!";
					}
				} else if (fragment.filterType
						.equals("3")) {
					data = FavoriteWeiboApi.getFavoriteWeibos(
							String.valueOf(fragment.maxId),
							AppConfig.defaultPageSize);
					if (FavoriteWeiboApi.timedOut) {
						fragment.statusMessage = "网络连接超时!";
					}
				} else if (fragment.filterType
						.equals("4")) {
					data = MyBlogApi.getMyBlogs(
							String.valueOf(fragment.maxId),
							AppConfig.defaultPageSize, "1");
					if (MyBlogApi.timedOut) {
						fragment.statusMessage = "网络连接超时!";
					}
				} else if (fragment.filterType
						.equals("5")) {
					data = MyBlogApi.getMyBlogs(
							String.valueOf(fragment.maxId),
							AppConfig.defaultPageSize, "0");
					if (MyBlogApi.timedOut) {
						fragment.statusMessage = "网络连接超时!";
					}
				} else if (fragment.filterType
						.equals("6")) {
					// Without a keyword no request is made, and data stays null.
					if (fragment.searchKeyword == null) {
						fragment.showToast("请输入关键字!");
					} else {
						data = MicroBoSearch.searchMicroBo(
								fragment.searchKeyword.trim(),
								String.valueOf(fragment.maxId),
								AppConfig.defaultPageSize);
						if (MicroBoSearch.timedOut) {
							fragment.statusMessage = "网络连接超时!";
						}
					}
				}
				return data;
			}
		}
		return null;
	}
}
