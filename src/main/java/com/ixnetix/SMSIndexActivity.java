/*
 * Lists conversations from the local message table. onResume refills the shared conversations list
 * and notifies the adapter, and the header, item clicks and long clicks each go to their own
 * listener. A receiver for the app's message broadcast is registered in onCreate and unregistered
 * in onDestroy. SmsIndexHandler and the receiver are both given this activity.
 */
package com.ixnetix;

import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.FileEntry;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.utils.SmsDao;
import com.ixnetix.pocketlife.view.adapter.SmsIndexAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 私信首页：每个会话一行
 */
public class SMSIndexActivity extends BaseActivity {

	Handler messageHandler = new SmsIndexHandler(this);
	SmsIndexAdapter adapter;
	/**
	 * Final and shared with the adapter, so a reload refills this same list instead of replacing
	 * it.
	 */
	final List<FileEntry> conversations = new ArrayList<FileEntry>();
	DatabaseHelper dbHelper;
	private SMSIndexActivity$MsgReceiver msgReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_index);
		dbHelper = new DatabaseHelper(this);

		ListView listView = (ListView) findViewById(R.id.sms_index_listview);
		View header = getLayoutInflater().inflate(R.layout.sms_index_list_head, listView, false);
		// Both header targets get the same listener type with code 0.
		header.findViewById(R.id.sms_index_list_head_layout).setOnClickListener(new SmsIndexButtonListener(this, (byte) 0));
		header.findViewById(R.id.smsimgcontent).setOnClickListener(new SmsIndexButtonListener(this, (byte) 0));
		// The header is not selectable: the item listeners read conversations at position - 1.
		listView.addHeaderView(header, null, false);
		adapter = new SmsIndexAdapter(this, conversations);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SmsIndexItemClickListener(this));
		listView.setOnItemLongClickListener(new SmsIndexItemLongClickListener(this));

		msgReceiver = new SMSIndexActivity$MsgReceiver(this);
		IntentFilter filter = new IntentFilter("com.ixnetix.pocketlife.BROADCAST_MSG");
		// The three-argument form with RECEIVER_NOT_EXPORTED exists from API 33; it keeps
		// broadcasts from other apps away from the receiver.
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(msgReceiver, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including right after onCreate.
		reloadConversations();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(msgReceiver);
		super.onDestroy();
	}

	/**
	 * Refills conversations in place from sms_message: the newest row per address.
	 */
	final void reloadConversations() {
		conversations.clear();
		// Closed in finally, even when a query throws.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			SmsDao smsDao = new SmsDao(db);
			PhoneFreeDao phoneFreeDao = new PhoneFreeDao(db, getContentResolver());
			for (Map<String, Object> row : smsDao.listConversations()) {
				String address = (String) row.get("address");
				FileEntry entry = new FileEntry();
				// FileEntry's fields carry conversation data: note is the address, date the last
				// message text, time its datetime, size the message count and level the unread
				// count.
				entry.setNote(address);
				entry.setDate((String) row.get("msg"));
				entry.setTime((String) row.get("datetime"));
				entry.setSize(smsDao.countByAddress(address));
				entry.setLevel(smsDao.countUnreadByAddress(address));
				// For the address "111;222;", where 111 has a name and 222 has none, the icon
				// becomes that name followed by ";222;"; empty parts are skipped, and name "1"
				// marks a group.
				if (address.contains(";")) {
					// A message sent to several friends: every name followed by ";", the group avatar.
					StringBuilder names = new StringBuilder();
					for (String phone : address.split(";")) {
						if (phone.trim().length() > 0) {
							names.append(displayName(phoneFreeDao.findNameAndImage(phone.trim()), phone.trim())).append(";");
						}
					}
					entry.setIcon(names.toString());
					entry.setName("1");
				} else {
					RoomInfo friend = phoneFreeDao.findNameAndImage(address);
					entry.setIcon(displayName(friend, address));
					// A single chat keeps the friend's banner in name, or "" when there is none.
					entry.setName(friend.getBanner() == null ? "" : friend.getBanner());
				}
				conversations.add(entry);
			}
		} finally {
			db.close();
		}
	}

	private static String displayName(RoomInfo friend, String phone) {
		// Falls back to the phone number when the friend's creator is null or only blank space.
		return friend.getCreator() == null || friend.getCreator().trim().length() == 0 ? phone : friend.getCreator();
	}
}
