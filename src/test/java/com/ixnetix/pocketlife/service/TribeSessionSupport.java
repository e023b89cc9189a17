package com.ixnetix.pocketlife.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.GlobalData;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tribe tests set up the way the app does it after login: a seeded user of the stand-in
 * backend as the logged-in user, and MessageService logged in to prosody through its own
 * LoginTask. Peers are plain Smack clients.
 */
public final class TribeSessionSupport {
	private TribeSessionSupport() {
	}

	/** Seeded users of stubs/standin/seed.json: uid, name(=phone), password, nick. */
	public static UserInfo login(String uid, String name, String password, String nick) {
		UserInfo user = new UserInfo();
		user.setUID(uid);
		user.setUSERNAME(name);
		user.setPHONE(name);
		user.setPASSWORD2(password);
		user.setNICKNAME(nick);
		user.setFACE("http://photos.example/face/1.jpg");
		AppConfig.saveUserInfo(user);
		// The app has its database by then; created here before threads open it at the same time
		// (two first opens at once both run DatabaseHelper.onCreate).
		new DatabaseHelper(AppApplication.getInstance()).getWritableDatabase().close();
		return user;
	}

	/**
	 * Creates MessageService on a connection of its own, hands its binder to the app as
	 * AppServiceConnection does, starts it and waits until LoginTask has logged in.
	 */
	public static MessageService connect() throws Exception {
		// The room is static; that of an earlier test's connection is gone.
		GlobalData.service = null;
		final MessageService service = Robolectric.buildService(MessageService.class).create().get();
		service.connection = ConnectionFactory.create();
		AppApplication.getInstance().setMessageBinder((MessageServiceBinder) service.onBind(new Intent()));
		service.binder.start();
		// The main looper's clock runs on, as on a phone: LoginTask retries a failed login through
		// a delayed message.
		assertTrue("not logged in", AppHost.waitFor(30, new Callable<Boolean>() {
			public Boolean call() {
				return service.connection.isAuthenticated() && service.roomReady;
			}
		}));
		return service;
	}

	public static void disconnect(MessageService service) {
		if (service != null) {
			service.reconnecting = false;
			service.binder.leaveRoom();
			service.binder.disconnect();
		}
	}

	/** A second user played by the test. */
	public static XMPPConnection peer(String name, String password) throws Exception {
		// A resource of its own: another client logging in with the same one would end this session.
		return standin.Xmpp.login(AppConfig.xmppDomain, name, password, "tribe-peer-" + System.nanoTime());
	}

	/** Sends a chat message carrying the app's extension with the given keys and values. */
	public static void send(XMPPConnection peer, String to, String... keyValues) {
		Message message = new Message(to, Message.Type.chat);
		message.setBody("examplechat");
		DefaultPacketExtension extension = new DefaultPacketExtension("html", AppConfig.exmsgNs);
		for (int i = 0; i < keyValues.length; i += 2) {
			extension.setValue(keyValues[i], keyValues[i + 1]);
		}
		message.addExtension(extension);
		peer.sendPacket(message);
	}

	/** Collects the app's extensions of the messages the peer gets. */
	public static BlockingQueue<DefaultPacketExtension> inbox(XMPPConnection peer) {
		final BlockingQueue<DefaultPacketExtension> inbox = new LinkedBlockingQueue<DefaultPacketExtension>();
		peer.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				DefaultPacketExtension extension = ext((Message) packet);
				if (extension != null) {
					inbox.add(extension);
				}
			}
		}, new PacketTypeFilter(Message.class));
		return inbox;
	}

	/** The next message with the given mLogo, waiting up to 10 s. */
	public static DefaultPacketExtension next(BlockingQueue<DefaultPacketExtension> inbox, String logo) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			DefaultPacketExtension extension = inbox.poll(100, TimeUnit.MILLISECONDS);
			if (extension != null && logo.equals(extension.getValue("mLogo"))) {
				return extension;
			}
		}
		throw new AssertionError("no " + logo + " message");
	}

	/** The next activity the app started whose class is the given one (others are skipped). */
	public static Intent started(Class<?> screen) {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		throw new AssertionError("no " + screen.getSimpleName() + " started");
	}

	/** The app's extension of a message, or null. */
	public static DefaultPacketExtension ext(Message message) {
		return (DefaultPacketExtension) message.getExtension("html", AppConfig.exmsgNs);
	}

	/** Runs the main looper until the condition holds (the app's work runs on its own threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached");
	}
}
