/*
 * Main-thread handler for the paste scan screen that acts on message codes. Code 2 prepares a
 * download dialog and starts a paste task for the given index. Code 4 converts the chosen paste
 * into a local template file and returns it as the activity's result. Code 10 refreshes the list
 * when the change is near the shown item, and code 3 handles a task's result and type. The
 * progressDialog field is shared across messages, so a later code-3 message can close the dialog
 * opened for an earlier one.
 */
package com.ixnetix;

import android.app.Dialog;
import android.app.Activity;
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

final class PasteScanHandler extends Handler {
	
	final BigHeadPasteScanActivity activity;
	Dialog progressDialog = null;
	
	PasteScanHandler(BigHeadPasteScanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		int optType = -1;
		switch (msg.what) {
		case 2:
			// For code 2, the "_id" value is the position passed on to startPasteTask below, which
			// runs after the dialog is shown.
			optType = msg.getData().getInt("_id");
			progressDialog = new ProgressDialog(activity,
					0);
			progressDialog.setTitle("正在下载...");

			break;
		case 4: {
			optType = msg.getData().getInt("_id");

			progressDialog = new ProgressDialog(activity,
					0);
			progressDialog.setTitle("正在处理...");
			progressDialog.show();
			activity.pastes.get(optType).getGlobalId();
			BigHeadPaste scan = activity.pastes
					.get(optType);
			// The result bundle carries the local template path plus the paste's global id and
			// server path.
			String result = activity.transPasteBigHeadTemplaet(scan);
			Bundle b = new Bundle();
			b.putString("localpath", result);
			b.putInt("id", scan.getGlobalId());
			b.putString("serverpath", scan.getPath());
			
			Intent data = new Intent();
			data.putExtras(b);
			activity.setResult(Activity.RESULT_OK, data);
			progressDialog.dismiss();
			activity.finish();
			break;
		}
		case 10:
			
			int _position = msg.getData().getInt("postion", 0);
			
			// Only a change at the current position or one of its two neighbours triggers a
			// redraw; for example, currentPosition 5 refreshes for 4, 5 or 6.
			if (_position == activity.currentPosition || _position + 1 == activity.currentPosition || _position - 1 == activity.currentPosition) {
				activity.adapter.notifyDataSetChanged();
			}
			
			
			break;
		default:
			// 2 download 4 down and patse
			break;
		}

		// Codes 4 and 10 are fully handled above; other codes apart from 3 start a paste task,
		// with msg.what passed as its type.
		if (msg.what != 4 && msg.what != 10) {
			if (msg.what != 3) {
				progressDialog.show();
				activity.startPasteTask(optType, msg.what);
			} else {
				int result, type, id;
				result = msg.getData().getInt("result");
				type = msg.getData().getInt("type");
				id = msg.getData().getInt("_id");
				String log = "";
				switch (result) {
				case 0:
					if (type == 2) {
						log = "下载失败";
					}
					Toast.makeText(activity, log, Toast.LENGTH_LONG).show();
					break;
				case 1:
					if (type == 2) {
						final BigHeadPaste scan = activity.pastes
								.get(id);
						String path = scan.getPath();
						int _id = scan.getGlobalId();

						final HttpHelper httpHelper = new HttpHelper();
						File dataDir = new File(AppConfig.appDataDir, "bhp/");

						if (!dataDir.exists()) {
							dataDir.mkdir();
						}
						// The file is named after the paste's global id inside a bhp folder under
						// the app data directory; for example, id 42 gives 42.png.
						final File desFile = new File(dataDir, _id + ".png");
						final String murl = "http://www.ixnetix.com/" + path;
						// The download runs off the main thread; the rest goes back to it.
						new Thread(new Runnable() {
							@Override
							public void run() {
								httpHelper.download(desFile.toString(), murl);
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										scan.setLocalPath(desFile.toString());

										// add db
										activity.pasteDao = new BigHeadPasteDao(
												activity.dbHelper.getReadableDatabase());
										// Once the paste is stored, a type-1 local load starts so
										// the list picks it up.
										activity.pasteDao.insertIfAbsent(scan);
										activity.dbHelper.close();
										new LoadLocalDataTask(activity)
												.execute(1);
										Toast.makeText(activity, "下载成功", Toast.LENGTH_LONG).show();
										progressDialog.dismiss();
									}
								});
							}
						}).start();
						// The dialog stays up until the download is done.
						return;
					}
					Toast.makeText(activity, log, Toast.LENGTH_LONG).show();
					break;
				case 2:
					if (type == 2) {
						log = "下载异常";
					}
					Toast.makeText(activity, log, Toast.LENGTH_LONG).show();
					break;
				case 3:
					if (type == 2) {
						BigHeadPaste scan = activity.pastes
								.get(id);
						scan.getGlobalId();

						String filename = activity.transPasteBigHeadTemplaet(scan);
						System.out.println("  下载文件位于   " + filename);
					}
					break;
				default:
					log = "通信异常 result=" + result;
					Toast.makeText(activity, log, Toast.LENGTH_LONG).show();
					break;
				}
				// Closes the dialog after every code-3 outcome, including the toast-less case 3, and a
				// download's once it is done.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

			}
			super.handleMessage(msg);
		}
	}
}
