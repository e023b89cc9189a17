package com.ixnetix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.os.Looper;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.MessageServiceBinder;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** What the phone tests set up the way the app does: the logged-in user and the phonefree rows. */
final class PhoneTestSupport {
	private PhoneTestSupport() {
	}

	static UserInfo login(String uid, String phone, String nick) {
		UserInfo user = new UserInfo();
		user.setUID(uid);
		user.setPHONE(phone);
		user.setUSERNAME(phone);
		user.setNICKNAME(nick);
		user.setFACE("");
		AppConfig.saveUserInfo(user);
		return user;
	}

	/**
	 * Creates MessageService and hands its binder to the app as AppServiceConnection does once
	 * Android has bound it (Robolectric binds no service by itself). Not connected to XMPP.
	 */
	static MessageServiceBinder bindMessageService() {
		MessageService service = Robolectric.buildService(MessageService.class).create().get();
		MessageServiceBinder binder = (MessageServiceBinder) service.onBind(new Intent());
		AppApplication.getInstance().setMessageBinder(binder);
		return binder;
	}

	/**
	 * Logs the app's user into the XMPP server (prosody) through MessageService, as the app does
	 * after its login screen: the stored user, then the service's start().
	 */
	static MessageServiceBinder connectApp(String uid, String phone, String password, String nick) throws Exception {
		UserInfo user = login(uid, phone, nick);
		user.setPASSWORD2(password);
		AppConfig.saveUserInfo(user);
		standin.Xmpp.createAccount(phone, password, AppConfig.xmppDomain);
		final MessageServiceBinder binder = bindMessageService();
		binder.start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return binder.isConnected() && AppApplication.loggedIn;
			}
		});
		return binder;
	}

	/** A phonefree row as RosterChangeListener/ContactSyncTask store it (phone, nick, friend state). */
	static void friend(Context context, String phone, String nick, String state, String online) {
		RoomInfo row = new RoomInfo();
		row.setCreateTime(phone);
		row.setCreator(nick);
		row.setIsState(state);
		row.setIsOnline(online);
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		new PhoneFreeDao(db).upsert(row);
		helper.close();
	}

	/** Runs the main looper until the condition holds (loaders finish on their own threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(condition, 4);
	}

	static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		for (int i = 0; i < seconds * 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached");
	}
}
