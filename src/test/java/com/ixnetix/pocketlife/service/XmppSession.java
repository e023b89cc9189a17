package com.ixnetix.pocketlife.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.api.RegisterClient;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.GlobalData;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The app logged in to prosody from its start (AppHost creates and binds the services and reports
 * the network; NetworkChangeReceiver and LoginTask do the rest) as seeded user 1001, and the peer
 * (seeded user 1002) played by the test through Smack.
 */
public final class XmppSession {
	public static final String ME = "13800001001", PEER = "13800001002";
	public static final String ME_JID = ME + "@" + AppConfig.xmppDomain, PEER_JID = PEER + "@" + AppConfig.xmppDomain;

	private XmppSession() {
	}

	/** Logs in 1001 (stubs/standin/seed.json) and waits until MessageService is online. */
	public static MessageService start() throws Exception {
		// A session an earlier test left online would take the same resource back from this one.
		stop(AppHost.messageService);
		saveUser("pw1001");
		// The screens open the database before anything arrives; the service's threads then
		// don't race to create its tables.
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		helper.getWritableDatabase();
		helper.close();
		GlobalData.service = null;
		GlobalData.loginName = "";
		AppHost.start();
		final MessageService service = AppHost.messageService;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return service.connection != null && service.connection.isAuthenticated() && service.roomReady;
			}
		});
		return service;
	}

	/** User 1001 as the app stores it after its login, with this XMPP password. */
	public static void saveUser(String password) {
		UserInfo me = new UserInfo();
		me.setUID("1001");
		me.setUSERNAME(ME);
		me.setPHONE(ME);
		me.setPASSWORD2(password);
		me.setNICKNAME("阿明");
		AppConfig.saveUserInfo(me);
	}

	/** Takes the app offline for good (no reconnect). */
	public static void stop(MessageService service) {
		if (service != null) {
			service.reconnecting = false;
			service.binder.leaveRoom();
			service.binder.disconnect();
		}
	}

	/** A new user, registered as the app registers one (add_new_serailCode_members): USERNAME, PASSWORD2, NICKNAME. */
	public static JSONObject newUser() throws Exception {
		standin.Backend.ensureRunning();
		return new JSONObject(new RegisterClient().addSerialMember("4600" + (100000000L + System.nanoTime() % 900000000L))
				.getProperty(0).toString());
	}

	/** The peer, logged in as 1002. */
	public static XMPPConnection peer() throws Exception {
		return login(PEER, "pw1002", "core-peer");
	}

	static XMPPConnection login(String name, String password, String resource) throws Exception {
		return standin.Xmpp.login(AppConfig.xmppDomain, name, password, resource);
	}

	/** A chat message carrying the app's extension, as a client of the app sends it (values XML-escaped). */
	public static Message chat(String to, String... keyValues) {
		Message message = new Message(to, Message.Type.chat);
		message.setBody("examplechat");
		DefaultPacketExtension ext = new DefaultPacketExtension("html", AppConfig.exmsgNs);
		for (int i = 0; i < keyValues.length; i += 2) {
			ext.setValue(keyValues[i], StringUtils.escapeForXML(keyValues[i + 1]));
		}
		message.addExtension(ext);
		return message;
	}

	/** The app's extension of a message, or null. */
	public static DefaultPacketExtension ext(Message message) {
		return (DefaultPacketExtension) message.getExtension("html", AppConfig.exmsgNs);
	}

	/** The last broadcast with this action, or null. */
	public static Intent broadcast(String action) {
		Intent found = null;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				found = intent;
			}
		}
		return found;
	}

	/** The notification shown under this id, or null. */
	public static Notification notification(int id) {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** Waits (at most 20 s) until the condition holds, running the main looper meanwhile. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		assertTrue("condition not reached in 20 s", AppHost.waitFor(20, condition));
	}
}
