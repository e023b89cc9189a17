package com.ixnetix;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.SmsDao;

import com.ixnetix.pocketlife.model.AppConfig;

import org.robolectric.RuntimeEnvironment;

/**
 * What the message tests share: the seeded users of stubs/standin/seed.json, the chat screen
 * opened as the notification and the message list open it, and rows put in sms_message and
 * phonefree as the app's receivers put them.
 */
final class SmsTestSupport {

	private SmsTestSupport() {
	}

	/**
	 * A new prosody account (phone number, password "pw" + number), so that tests of other areas
	 * logged in at the same time, or earlier runs' rosters and offline messages, do not meet these.
	 */
	static String account() throws Exception {
		String phone = "139" + (10000000 + new java.util.Random().nextInt(90000000));
		standin.Xmpp.createAccount(phone, "pw" + phone, AppConfig.xmppDomain);
		return phone;
	}

	/** The intent SmsIndexItemClickListener and the message notification open the chat with. */
	static Intent chatIntent(String address, String user) {
		return new Intent(RuntimeEnvironment.getApplication(), SMSContentActivity.class).putExtra("address", address)
				.putExtra("user", user).putExtra("userImg", "");
	}

	/** A stored message, as MessageService (received) or the send tasks (sent) store it. */
	static SmsInfo store(String address, boolean mine, String text, long time, boolean read) {
		SmsInfo sms = new SmsInfo();
		sms.setIsIfMySms(mine);
		sms.setSmsContext(text);
		sms.setSmsTime(String.valueOf(time));
		sms.setIsRead(read);
		sms.setFriend_address(address);
		sms.setXkId("0");
		sms.setLocalPath("");
		sms.setAvLenght("0");
		sms.setImgSize("0");
		sms.setIsfsend(address.contains(";"));
		sms.setIsok(true);
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		new SmsDao(db).insertSms(sms);
		db.close();
		return sms;
	}

	/** A friend row of table phonefree, as the roster sync writes it (isState 3 = a friend on the app). */
	static void friend(String phone, String nick, String face) {
		ContentValues values = new ContentValues();
		values.put("pUserPhone", phone);
		values.put("pUserName", nick);
		values.put("pImgUrl", face);
		values.put("isState", "3");
		values.put("isonLine", "1");
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.insert("phonefree", null, values);
		db.close();
	}

	static void sql(String sql, Object... args) {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.execSQL(sql, args);
		db.close();
	}

	static int count(String sql, String... args) {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		android.database.Cursor c = db.rawQuery(sql, args);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}
}
