/*
 * Pages through picture files on local storage for the first tab. The background step collects
 * files from each subdirectory of the bhp data folder whose name matches the pattern, takes up to
 * ten starting at the count already loaded, and wraps each in an item whose id is its index. The
 * UI step appends them to the tab-0 adapter and advances lastItemIds[0], or toasts when nothing
 * new was found.
 */
package com.ixnetix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.BigHeadPaste;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class LoadLocalPicturesTask extends AsyncTask<Integer, Void, Integer> {
	

	final BigHeadPasteActivity activity;

	private List<BigHeadPaste> loadedDatas;

	LoadLocalPicturesTask(BigHeadPasteActivity pasteActivity) {
		super();
		activity = pasteActivity;
	}

	protected Integer doInBackground(Integer... params) {
		int rt = 0;
		// The page size is fixed here; the count passed to execute is not read.
		final int LOAD_SIZE_PER = 10;
		int cur = 0;
		int startIndex = 0;
		final List<BigHeadPaste> datas = new ArrayList<BigHeadPaste>();
		final List<File> fileList = new ArrayList<File>();
		File rootDir = new File(AppConfig.appDataDir + "/bhp");
		File[] parentList = rootDir.listFiles();
		System.out.println("   root  path " + rootDir.toString());
		System.out.println("parent == null" + (parentList == null));
		if (parentList != null) {
			for (int i = 0; i < parentList.length; i++) {
				if (parentList[i].isDirectory()) {
					// 查看路径下的文件
					System.out.println("   find  directory  " + parentList[i].getName());
					// The pattern needs exactly six digits with a leading 2, so a folder named
					// 212345 is scanned while 112345 or 2123 is skipped.
					if (parentList[i].getName().matches("2[0-9]{5}")) {
						fileList.addAll(Arrays.asList(parentList[i].listFiles()));
					}
				}
			}
		}
		if (rootDir.exists()) {

			// For example, 23 files with 20 already loaded gives cur 3, and 23 files with 0 loaded
			// gives 10; here lastItemIds[0] counts files, not database ids.
			if (fileList.size() - activity.lastItemIds[0] <= LOAD_SIZE_PER) {
				cur = fileList.size() - activity.lastItemIds[0];
			} else {
				cur = LOAD_SIZE_PER;
			}
			System.out.println("本地  ----- cur  " + cur);
			startIndex = activity.lastItemIds[0];
			System.out.println("本地  -----begin   " + startIndex);
			if (startIndex < 0) {
				startIndex = 0;
			}
			for (int i = startIndex; i < startIndex + cur; i++) {
				BigHeadPaste bhp = new BigHeadPaste();
				bhp.setId(i);
				bhp.setLocalPath(fileList.get(i).toString());
				bhp.setName(fileList.get(i).getName());
				datas.add(bhp);
			}
			// rt stays 0 when the root folder does not exist, which leads to the toast.
			rt = datas.size();
			loadedDatas = datas;
		}

		return rt;
	}

	protected void onPostExecute(Integer result) {
		System.out.println("   本地加载   ----  " + result);
		if (result > 0) {
			if (BigHeadPasteActivity.adapters.get(0).getItems() != null) {
				BigHeadPasteActivity.adapters.get(0).getItems().addAll(loadedDatas);
			} else {
				BigHeadPasteActivity.adapters.get(0).setItems(loadedDatas);
			}
			BigHeadPasteActivity.adapters.get(0).notifyDataSetChanged();

			// The count advances on the UI thread after the items are added, and it sets where the
			// next page starts.
			activity.lastItemIds[0] += result;
			activity.updateTabCount(0);
		} else {
			Toast.makeText(activity, "没有发现更多的相册", Toast.LENGTH_LONG).show();
		}

		super.onPostExecute(result);
	}
}
