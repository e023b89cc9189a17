/*
 * Accepts a tribe invitation from its dialog. A background task sends the acceptance message, asks
 * the web API to add the current user to the room and, on success, marks the tribe joined in the
 * local database. The post-execute step then toasts success or failure from the API's result and
 * closes the activity.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.api.TribeLoader;
import com.ixnetix.pocketlife.model.api.TribeMemberWebApi;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.service.ExtMessageSender;

final class ConfirmJoinClickListener implements DialogInterface.OnClickListener {

	final TribePromptActivity activity;

	ConfirmJoinClickListener(TribePromptActivity tribePromptActivity) {
		activity = tribePromptActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The answer and the join go to the servers off the main thread; the result shows on it.
		new AsyncTask<Object, Void, Integer>() {
			@Override
			protected Integer doInBackground(Object... params) {
				// The acceptance message goes out before the member add, and its return value is
				// not checked, so it is sent whatever the add returns.
				ExtMessageSender.sendJoinInviteAccept(new StringBuilder(String.valueOf(activity.fromUser)).append("@" + AppConfig.xmppDomain).toString(), activity.roomJid, activity.roomId, activity.roomName);
				int added = TribeMemberWebApi.addTribeMember(activity.roomId, AppConfig.getUserInfo().getUID());
				// Only a result of exactly 1 counts as success; any other value skips the local
				// update and shows the failure toast.
				if (added == 1) {
					SQLiteDatabase database = new DatabaseHelper(activity).getWritableDatabase();
					int marked = new TribeDao(database).setTribeJoined(activity.roomId, true);
					// The database is opened and closed inside this block, so no handle is kept
					// past this step.
					database.close();
					if (marked == 0) {
						// A tribe this phone never listed: the joined-tribe sync stores its row.
						TribeLoader.loadTribes();
					}
				}
				return added;
			}

			@Override
			protected void onPostExecute(Integer added) {
				if (added == 1) {
					Toast.makeText(activity, "加入部落成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "加入部落失败", Toast.LENGTH_SHORT).show();
				}
				activity.finish();
			}
		}.execute();
	}
}
