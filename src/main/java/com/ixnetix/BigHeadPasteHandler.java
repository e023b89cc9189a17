/*
 * Turns numbered messages into steps of a delete or download flow over the activity's paste lists,
 * running on the handler's thread. Codes 1 and 2 create a titled progress dialog, and the shared
 * tail then shows it and calls activity.startTask with the item index and the code. Code 3 carries
 * a task's result and type, and picks a toast, a list refresh or a background download. Code 4
 * starts a MusicFetchTask for an item of the current tab. Code 5 resolves a local path and opens
 * one of two content screens. The activity's dialog field is shared: codes 1, 2 and 5 replace it,
 * and a result dismisses it.
 */
package com.ixnetix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.BigHeadPaste;
import com.ixnetix.pocketlife.model.api.BigHeadPasteDao;
import com.ixnetix.pocketlife.utils.HttpHelper;

import java.io.File;

final class BigHeadPasteHandler extends Handler {
	final BigHeadPasteActivity activity;

	BigHeadPasteHandler(BigHeadPasteActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// Item index, taken from the message's "_id" extra by each case; it stays -1 until a case
		// reads it.
		int adapterType = -1;

		switch (msg.what) {
		case 1:
			adapterType = msg.getData().getInt("_id");
			// Codes 1 and 2 only build the dialog here; it is shown below, just before the task
			// starts.
			activity.dialog = new ProgressDialog(activity, 0);

			// 设置标题
			activity.dialog.setTitle("正在删除...");
			break;

		case 2:
			adapterType = msg.getData().getInt("_id");
			activity.dialog = new ProgressDialog(activity, 0);

			// 设置标题
			activity.dialog.setTitle("正在下载...");
			break;

		case 4:
			adapterType = msg.getData().getInt("_id");
			System.out.println("正在处理...   ...........");
			// The item comes from whichever tab is current when the message is handled, not from a
			// tab carried in the message.
			BigHeadPaste paste = (BigHeadPaste) BigHeadPasteActivity.adapters.get(BigHeadPasteActivity.currentTab).getItems().get(adapterType);
			new MusicFetchTask(this).execute(paste);
			break;
		case 5:
			adapterType = msg.getData().getInt("_id");
			// "page" selects the adapter list to read from. "button" selects the next screen: 0
			// opens the phone content activity, any other value opens the live one.
			int pos = msg.getData().getInt("page");
			int state = msg.getData().getInt("button");
			activity.dialog = new ProgressDialog(activity, 0);

			// 设置标题
			activity.dialog.setTitle("正在处理...");
			activity.dialog.show();
			BigHeadPaste paste1 = (BigHeadPaste) BigHeadPasteActivity.adapters.get(pos).getItems().get(adapterType);

			String path = activity.resolveLocalPath(paste1);
			System.out.println("return  path  is  " + path);

			Bundle bundle = new Bundle();
			// The next screen gets the item's local path, global id and server path.
			bundle.putString("localpath", path);
			bundle.putInt("id", paste1.getGlobalId());
			bundle.putString("serverpath", paste1.getPath());
			System.out.println("        --     " + bundle.toString());
			Intent intent2 = new Intent();
			if (state == 0) {
				intent2.setClass(activity, SMSFriendContentPhoneActivity.class);
			} else {
				intent2.setClass(activity, SMSFriendContentLiveActivity.class);
			}
			intent2.putExtras(bundle);
			activity.startActivity(intent2);
			activity.dialog.dismiss();
			// The dialog is dismissed and this activity finished right after the next screen is
			// started.
			activity.finish();
			break;

		default:
			break;
		}
		// Only codes below 4 reach this tail, because codes 4 and 5 finish their work in the
		// switch above.
		if (msg.what < 4) {
			if (msg.what != 3) {
				activity.dialog.show();
				// The message code is passed to the task as its kind, next to the item index read
				// above.
				activity.startTask(adapterType, msg.what);
			} else {
				int result = msg.getData().getInt("result");
				int whichModel = msg.getData().getInt("type");

				String toastMessage;

				// The index is read again here because the result message carries its own "_id".
				adapterType = msg.getData().getInt("_id");

				// 将返回结果对应的字符串改成中文
				switch (result) {
				// When the type is 2, result 0 is a failed download. For any other type it is
				// handled as a finished delete, the same as result 1.
				case 0:
					if (whichModel == 2) {
						toastMessage = "下载失败";
					} else {
						// 删除完毕

						activity.deleteItem(adapterType);

						// After a delete, list 1 is redrawn and its tab count updated.
						BigHeadPasteActivity.adapters.get(1).notifyDataSetChanged();

						activity.updateTabCount(1);

						toastMessage = "删除成功";
					}
					Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show();
					break;

				case 1:
					if (whichModel == 2) {

						// On a successful download the item is read from list 2 at the result's
						// index.
						final BigHeadPaste paste = (BigHeadPaste) BigHeadPasteActivity.adapters.get(2).getItems().get(adapterType);

						// 下载
						final String serverPath = paste.getPath();
						int id = paste.getGlobalId();

						final HttpHelper hh = new HttpHelper();

						// mkdir creates only the last folder, so the app data directory has to
						// exist already.
						File loadFile = new File(AppConfig.appDataDir, "bhp/");
						if (!loadFile.exists()) {
							loadFile.mkdir();
						}
						// The file is named after the global id; for example, id 42 gives
						// bhp/42.png.
						final File file = new File(loadFile, id + ".png");

						// The download runs off the main thread; the rest goes back to it.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The download call returns before the UI step is queued, so the
								// local path set there names the file this call wrote.
								hh.download(file.toString(), "http://www.app.example/" + serverPath);
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										paste.setLocalPath(file.toString());
										// insert into sqlite
										activity.downloadDao = new BigHeadPasteDao(activity.dbHelper.getReadableDatabase());

										activity.downloadDao.insertIfAbsent(paste);

										activity.dbHelper.close();
										new LoadFromDbTask(activity).execute(1);

										Toast.makeText(activity, "下载成功", Toast.LENGTH_LONG).show();
										activity.dialog.dismiss();
									}
								});
							}
						}).start();
						// The dialog stays up until the download is done.
						return;
					} else {
						System.out.println("删除我的模板  _id  " + adapterType);
						// 删除完毕
						activity.deleteItem(adapterType);

						BigHeadPasteActivity.adapters.get(1).notifyDataSetChanged();

						activity.updateTabCount(1);

						toastMessage = "删除成功";
					}
					Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show();
					break;

				case 2:
					if (whichModel == 2) {
						toastMessage = "下载异常";
					} else {
						toastMessage = "删除异常";
					}
					Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show();
					break;

				case 3:
					// Result 3 with type 2 only resolves and logs the item's local path, and shows
					// no toast.
					if (whichModel == 2) {
						// 下载
						BigHeadPaste paste = (BigHeadPaste) BigHeadPasteActivity.adapters.get(2).getItems().get(adapterType);

						int id = paste.getGlobalId();
						System.out.println("  ----- - - " + id);

						String filePath = activity.resolveLocalPath(paste);

						System.out.println("  下载文件位于   " + filePath);
					}
					break;

				default:
					// Any other result code appears in the toast; for example, result 7 shows
					// result=7.
					toastMessage = "通信异常 result=" + result;
					Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show();
					break;
				}

				// The dialog is dismissed for every result code, a download's once it is done.
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
			}
			// Reached for codes below 4, except a successful download, which returns early.
			super.handleMessage(msg);
		}
	}
}
