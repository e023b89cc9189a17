/*
 * Adds an outgoing message to the list that SMSContentActivity shows, then marks the stored
 * messages for the current address as read. All of this work runs in onPreExecute on the UI
 * thread. For a group send (isfsend true), it adds one copy of info for each semicolon-separated
 * entry in activity.userName, and each copy gets its own friend address. Otherwise it adds info
 * itself. The adapter is refreshed and the list scrolled before the database is opened.
 * doInBackground and onPostExecute do no work of their own.
 */
package com.ixnetix;

import android.os.AsyncTask;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.SmsDao;

final class AddMessageTask extends AsyncTask<Object, String, Boolean> {
	final SMSContentActivity activity;
	SmsInfo info;

	public AddMessageTask(SMSContentActivity activity,
			SmsInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		return null;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		if (info.isIsfsend()) {
			// Example: a userName of "a;b" gives two copies with friend addresses "a" and "b". A
			// name with no semicolon gives a single copy.
			String[] address = activity.userName.split(";");
			for (int i = 0; i < address.length; i++) {
				SmsInfo smsInfo = new SmsInfo();
				smsInfo.setId(Integer.valueOf(info.getId()));
				smsInfo.setMyAddress(AppConfig.getUserInfo().getPHONE()
						.trim());
				smsInfo.setIsIfMySms(info.getIsIfMySms());
				smsInfo.setSmsContext(info.getSmsContext());
				System.out.println("得到私信的内容：" + info.getSmsContext());
				smsInfo.setSmsTime(info.getSmsTime());
				smsInfo.setSmsType(info.getSmsType());
				smsInfo.setIsRead(true);
				smsInfo.setFriend_address(address[i]);
				smsInfo.setXkId(info.getXkId());
				smsInfo.setLocalPath(info.getLocalPath());
				smsInfo.setAvLenght(info.getAvLenght());
				smsInfo.setImgSize(info.getImgSize());
				smsInfo.setIsfsend(info.isIsfsend());
				smsInfo.setIsok(info.isIsok());
				activity.smsList.add(smsInfo);
			}
		} else {
			activity.smsList.add(info);
		}
		activity.adapter.notifyDataSetChanged();
		// At least one item was just added, because split always returns at least one element. So
		// size() - 1 is the newest row and is never negative.
		activity.listView
				.setSelection(activity.smsList.size() - 1);
		// A new helper is created on each call and closed after the read-mark, so no database
		// connection stays open after this method.
		DatabaseHelper dbHelper = new DatabaseHelper(
				SMSContentActivity.appContext);
		SmsDao smsDao = new SmsDao(
				dbHelper.getReadableDatabase());
		String str = activity.address;
		activity.getContentResolver();
		// Marks all messages from address as read.
		smsDao.markReadByAddress(str);
		dbHelper.close();

		super.onPreExecute();

	}

}
