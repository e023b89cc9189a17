package com.ixnetix.pocketlife.task;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.ixnetix.pocketlife.model.ProfileInfo;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.api.FriendWebApi;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.MessageServiceBinder;

import java.util.HashMap;
import java.util.List;

/**
 * 登录后同步通讯录好友：the address book's numbers go to the server (judgment_buddys, with the
 * user's own name), the registered ones are stored in phonefree with their friend relation and
 * presence, then ROSTER_CHANGE is broadcast.
 */
public final class ContactSyncTask extends AsyncTask<String, Void, Void> {

	private final MessageService service;

	public ContactSyncTask(MessageService service) {
		this.service = service;
	}

	@Override
	protected final Void doInBackground(String... params) {
		DatabaseHelper helper = new DatabaseHelper(service);
		SQLiteDatabase db = helper.getReadableDatabase();
		PhoneFreeDao dao = new PhoneFreeDao(db, service.getContentResolver());
		// [{"phone":"a"},{"phone":"b"}]
		StringBuffer phones = new StringBuffer("[");
		for (ProfileInfo contact : dao.loadContacts()) {
			if (phones.length() > 1) phones.append(",");
			phones.append("{\"phone\":\"" + contact.getProvince() + "\"}");
		}
		phones.append("]");
		// The service's own binder (the one AppApplication is handed when it binds).
		MessageServiceBinder binder = (MessageServiceBinder) service.onBind(null);
		List<RoomInfo> users = FriendWebApi.checkBuddies(params[0], phones.toString(), binder.getContactNames());
		if (users != null) {
			// isState as the contact screens read it: "3" mutual friends (ROSTER "1"), "2" in the
			// roster (request pending), "1" registered but not a friend.
			HashMap<String, String> types = binder.getFriendTypes();
			for (RoomInfo user : users) {
				user.setIsState("1".equals(user.getTag()) ? "3" : "2".equals(types.get(user.getCreateTime())) ? "2" : "1");
				dao.upsert(user);
			}
		}
		HashMap<String, Integer> presences = binder.getFriendPresence();
		for (String phone : presences.keySet()) {
			dao.updateOnline(phone, presences.get(phone) == 1 ? "1" : "0");
		}
		helper.close();
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		service.sendBroadcast(new Intent("com.ixnetix.pocketlife.action.ROSTER_CHANGE"));
	}
}
