package com.ixnetix;

import android.os.AsyncTask;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.SmsDao;

/**
 * All work runs on the UI thread in onPreExecute; doInBackground does nothing and returns null.
 */
final class AddMessageTask extends AsyncTask<Object, String, Boolean> {
	final SMSContentActivity activity;
	SmsInfo info;

	public AddMessageTask(SMSContentActivity paramSMSContentActivity,
			SmsInfo paramSmsInfo) {
		this.activity = paramSMSContentActivity;
		this.info = paramSmsInfo;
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
			// A group send adds one list row per ";"-separated address. For example, "a;b" adds
			// two rows that differ only in friend address.
			String[] address = activity.userName.split(";");
			for (int i = 0; i < address.length; i++) {
				SmsInfo localSmsInfo = new SmsInfo();
				// Every copy shares the id of the original message.
				localSmsInfo.setId(Integer.valueOf(info.getId()));
				localSmsInfo.setMyAddress(AppConfig.getUserInfo().getPHONE()
						.trim());
				localSmsInfo.setIsIfMySms(info.getIsIfMySms());
				localSmsInfo.setSmsContext(info.getSmsContext());
				System.out.println("得到私信的内容：" + info.getSmsContext());
				localSmsInfo.setSmsTime(info.getSmsTime());
				localSmsInfo.setSmsType(info.getSmsType());
				// Copies are always marked read.
				localSmsInfo.setIsRead(true);
				localSmsInfo.setFriend_address(address[i]);
				localSmsInfo.setXkId(info.getXkId());
				localSmsInfo.setLocalPath(info.getLocalPath());
				localSmsInfo.setAvLenght(info.getAvLenght());
				localSmsInfo.setImgSize(info.getImgSize());
				localSmsInfo.setIsfsend(info.isIsfsend());
				localSmsInfo.setIsok(info.isIsok());
				activity.smsList.add(localSmsInfo);
			}
		} else {
			activity.smsList.add(info);
		}
		activity.adapter.notifyDataSetChanged();
		// Scrolls to the newest row after adding.
		activity.listView
				.setSelection(activity.smsList.size() - 1);
		DatabaseHelper localDatabaseHelper = new DatabaseHelper(
				SMSContentActivity.appContext);
		SmsDao localSmsDao = new SmsDao(
				localDatabaseHelper.getReadableDatabase());
		String str = activity.address;
		activity.getContentResolver();
		// Marks all messages from address as read.
		localSmsDao.markReadByAddress(str);
		localDatabaseHelper.close();

		super.onPreExecute();

	}

}
