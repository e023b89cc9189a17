/*
 * Applies download results on the handler's looper, keyed by msg.what: 1 for files, 2 for videos,
 * 4 for audio, and 3 to refresh the list. The three download cases share one sequence. Each reads
 * the bundle and reports failure for status 0. Otherwise it announces the saved path, records it
 * on the smsList row and in the database through SmsDao.updateSubject, then opens, plays or
 * toggles the result.
 */
package com.ixnetix;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.FileOpener;
import com.ixnetix.pocketlife.utils.SmsDao;

import java.io.File;

final class SmsDownloadResultHandler extends Handler {
	final SMSContentActivity activity;

	SmsDownloadResultHandler(SMSContentActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Errors, such as a position no longer in smsList, are caught and end this case with
			// a short notice to the user.
			try {
				// Bundle.getInt returns 0 for an absent key, so a message without a status is
				// treated as a failure.
				int status = msg.getData().getInt("status");
				int position = msg.getData().getInt("position");
				int id = msg.getData().getInt("id");
				String filePath = msg.getData().getString("file");
				if (status == 0) {
					Toast.makeText(SMSContentActivity.appContext, "文件下载失败，请重试",
							Toast.LENGTH_LONG).show();
					break;
				}
				Toast.makeText(SMSContentActivity.appContext,
						"文件下载成功，保存到" + filePath, Toast.LENGTH_LONG).show();
				((SmsInfo) activity.smsList.get(position)).setLocalPath(
						filePath);
				// The in-memory path is set before the database write, so if the write throws, the
				// row keeps the new path while the user sees the processing-failure toast.
				SQLiteDatabase sqliteDatabase = new DatabaseHelper(activity)
						.getReadableDatabase();
				new SmsDao(sqliteDatabase).updateSubject(id, filePath);
				sqliteDatabase.close();
				// FileOpener receives the application context, not the activity.
				new FileOpener(SMSContentActivity.appContext).openFile(new File(filePath));
				break;
			} catch (Exception e) {
				Toast.makeText(SMSContentActivity.appContext, "文件处理失败，请重试",
						Toast.LENGTH_LONG).show();
				break;
			}
		// Same flow as case 1, plus xkid, which is forwarded as xkId to the player.
		case 2:
			try {
				int status = msg.getData().getInt("status");
				int position = msg.getData().getInt("position");
				int id = msg.getData().getInt("id");
				String filePath = msg.getData().getString("file");
				String xkId2 = msg.getData().getString("xkid");
				if (status == 0) {
					Toast.makeText(SMSContentActivity.appContext, "视频下载失败，请重试",
							Toast.LENGTH_LONG).show();
					break;
				}
				Toast.makeText(SMSContentActivity.appContext,
						"视频下载成功，保存到" + filePath, Toast.LENGTH_LONG).show();
				((SmsInfo) activity.smsList.get(position)).setLocalPath(filePath);
				SQLiteDatabase sqliteDatabase = new DatabaseHelper(activity)
						.getReadableDatabase();
				new SmsDao(sqliteDatabase).updateSubject(id, filePath);
				sqliteDatabase.close();
				Intent itenIntent2 = new Intent(SMSContentActivity.appContext,
						SMSPlayLiveActivity.class);
				itenIntent2.putExtra("vFile", filePath);
				itenIntent2.putExtra("xkId", xkId2);
				// The player is started from the activity, unlike case 1's opener.
				activity.startActivity(itenIntent2);
				break;
			} catch (Exception e) {
				Toast.makeText(SMSContentActivity.appContext, "文件处理失败，请重试",
						Toast.LENGTH_LONG).show();
				break;
			}
		// Only refreshes the list; no bundle is read.
		case 3:
			activity.adapter.notifyDataSetChanged();
			break;
		case 4:
			// Filled by AudioDownloadTask, which posts this code only after a status-1 download.
			try {
				int status = msg.getData().getInt("status");
				int position = msg.getData().getInt("position");
				int id = msg.getData().getInt("id");
				String filePath = msg.getData().getString("file");
				if (status == 0) {
					Toast.makeText(SMSContentActivity.appContext, "音频下载失败，请重试",
							Toast.LENGTH_LONG).show();
					break;
				}
				Toast.makeText(SMSContentActivity.appContext,
						"音频下载成功，保存到" + filePath, Toast.LENGTH_LONG).show();
				((SmsInfo) activity.smsList.get(position)).setLocalPath(filePath);
				SQLiteDatabase sqliteDatabase = new DatabaseHelper(activity)
						.getReadableDatabase();
				new SmsDao(sqliteDatabase).updateSubject(id, filePath);
				sqliteDatabase.close();
				// Starts playback of the new file right after its path is saved.
				SMSContentActivity.togglePlayback(activity, filePath);
				break;
			} catch (Exception e) {
				Toast.makeText(SMSContentActivity.appContext, "文件处理失败，请重试",
						Toast.LENGTH_LONG).show();
				break;
			}
		default:
			break;
		}
	}
}
