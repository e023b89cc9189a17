/*
 * Checks on a worker thread whether the tapped post still exists, then acts on the answer in the
 * fragment. onPreExecute shows a loading dialog. doInBackground asks TopicWebApi about the post id
 * and turns a set timedOut flag into the code "2". onPostExecute dismisses the dialog and
 * branches: "0" drops the row from the adapter and the cache, "1" opens ShareDetailActivity, and
 * "2" or null shows a toast. It relies on fragment.pendingPosition and fragment.selectedItem,
 * which onItemClicked sets before it executes this task.
 */
package com.fenravel;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.api.TopicWebApi;
import com.ixnetix.ShareDetailActivity;
import com.ixnetix.pocketlife.view.adapter.ShareListAdapter;

final class CheckPostTask extends AsyncTask<String, Void, String> {

	private LoadingDialog progressDialog;

	final ShareListFragment fragment;

	CheckPostTask(ShareListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final void onPostExecute(String result) {
		if (this.progressDialog != null)
			this.progressDialog.dismiss();
		if (result == null) {
			fragment.showToast("操作失败!");
		} else {
			if (result.equals("0")) {
				fragment.showToast("原帖不存在,请刷新重试!");
				((ShareListAdapter) fragment.adapter).removeItem(Integer
						.parseInt(fragment.pendingPosition));
				// Deleting the cached row by tid as well keeps a later cache read from bringing
				// the post back.
				fragment.cacheDao.deleteByTid(fragment.selectedItem.getTid());
				((ShareListAdapter) fragment.adapter).notifyDataSetChanged();
			} else if (result.equals("1")) {
				try {
					Intent intent = new Intent(fragment.getActivity(),
							ShareDetailActivity.class);
					// pendingPosition holds the adapter position as text, so it is parsed back
					// here to fetch the same item that was tapped.
					intent.putExtra("data",
							(MicroBoInfo) fragment.adapter.getItem(Integer
									.parseInt(fragment.pendingPosition)));
					fragment.getActivity().startActivity(intent);
				} catch (NumberFormatException e) {
					fragment.showToast("操作失败!");
				}
			} else if (result.equals("2")) {
				fragment.showToast("网络连接超时!");
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog = LoadingDialog
				.show(fragment.getActivity());
		LoadingDialog.setMessage("loading...");
		this.progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected final String doInBackground(String... params) {
		String result = TopicWebApi.checkTopicExist(Integer
				.parseInt(params[0]));
		return TopicWebApi.timedOut ? "2" : result;
	}
}
