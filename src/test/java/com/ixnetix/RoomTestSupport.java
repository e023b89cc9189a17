package com.ixnetix;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.api.TribeJoinDialog;
import com.ixnetix.pocketlife.model.api.TribeTypeLoader;
import com.ixnetix.pocketlife.service.BackGroundMusicPlayService;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.PlayServiceBinder;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the room tests share: the app logged in and in a tribe room the way TribeListActivity
 * opens one (joinRoom, then TribeActivity with the tribe's extras, which embeds the mic list and
 * the chat page), and room peers played through Smack's MultiUserChat on prosody.
 */
final class RoomTestSupport {
	/** Tribe t1 of stubs/standin/seed.json: "音乐之家", type 2, created by 13800001001 (阿明). */
	static final String ROOM = "t1@conference.im.example", ROOM_ID = "1", ROOM_NAME = "音乐之家",
			CREATOR = "13800001001";

	private RoomTestSupport() {
	}

	/** Logs in as a seeded user and connects MessageService to prosody, as after the app's login. */
	static MessageService login(String uid, String name, String password, String nick) throws Exception {
		standin.Backend.ensureRunning();
		TribeSessionSupport.login(uid, name, password, nick);
		MessageService service = TribeSessionSupport.connect();
		// The tribes tab caches the types with their room tips (TribeTypeLoader).
		TribeTypeLoader.loadTribeTypes();
		return service;
	}

	/**
	 * Android's part for the background music service the app binds at start (as AppHost does):
	 * creates BackGroundMusicPlayService and hands its binder to the app's connection.
	 */
	static PlayServiceBinder music() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		BackGroundMusicPlayService service = Robolectric.buildService(BackGroundMusicPlayService.class).create().get();
		AppApplication.getInstance().getMusicBinder();
		// Robolectric answers the binding with no binder first; the service's answer comes after.
		idle();
		for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
			if (c.getClass().getSimpleName().equals("MusicServiceConnection")) {
				c.onServiceConnected(new ComponentName(app, BackGroundMusicPlayService.class),
						service.onBind(new Intent(app, BackGroundMusicPlayService.class)));
			}
		}
		return AppApplication.getInstance().getMusicBinder();
	}

	/**
	 * The way the app gets there: the tribe list (here the search list for t1's name) is tapped,
	 * TribeListActivity.openTribe joins the room and starts TribeActivity with the tribe's extras.
	 */
	static ActivityController<TribeActivity> openT1() throws Exception {
		TribeListActivity list = TribeTestSupport.search(ROOM_NAME);
		ListView tribes = (ListView) list.findViewById(R.id.tribe_list2);
		shadowOf(tribes).performItemClick(0);
		Intent intent = TribeSessionSupport.started(TribeActivity.class);
		if (!ROOM.equals(intent.getStringExtra("roomJid")) || !CREATOR.equals(intent.getStringExtra("createUser"))) {
			throw new AssertionError("not t1: " + intent.getExtras());
		}
		// The join returns on the app's own presence, which Smack's reader thread takes; the presences of the
		// members there before it reach the room's list on Smack's listener thread, later on a busy machine.
		// A phone's screen start gives that thread the time; here the screen waits for the list.
		waitFor(() -> TribeJoinDialog.getTribeNames().containsAll(Peer.present));
		ActivityController<TribeActivity> c = Robolectric.buildActivity(TribeActivity.class, intent).setup();
		idle();
		return c;
	}

	/** A room member played by the test: its own XMPP session, in the room under its user name. */
	static final class Peer {
		/** The user names of the peers in the room now. */
		static final Set<String> present = ConcurrentHashMap.newKeySet();
		final XMPPConnection connection;
		final MultiUserChat muc;
		final String name, nick;
		/** The app's extensions of the group and direct messages this peer gets. */
		final BlockingQueue<DefaultPacketExtension> inbox = new LinkedBlockingQueue<DefaultPacketExtension>();

		Peer(String name, String password, String nick, String room) throws Exception {
			this.name = name;
			this.nick = nick;
			// A resource of its own, so that other sessions of the same user do not replace it.
			connection = standin.Xmpp.login(AppConfig.xmppDomain, name, password, "room-peer-" + System.nanoTime());
			connection.addPacketListener(new PacketListener() {
				public void processPacket(Packet packet) {
					DefaultPacketExtension e = TribeSessionSupport.ext((Message) packet);
					if (e != null) {
						inbox.add(e);
					}
				}
			}, new org.jivesoftware.smack.filter.PacketTypeFilter(Message.class));
			muc = new MultiUserChat(connection, room);
			DiscussionHistory none = new DiscussionHistory();
			none.setMaxStanzas(0);
			muc.join(name, null, none, 10000);
			present.add(name);
		}

		/** A WN group message to the room, with the fields ExtMessageSender's group sends carry. */
		void group(String logo, String text, String sessionId) throws Exception {
			Message m = muc.createMessage();
			m.setBody("examplechat");
			m.addExtension(ext(logo, text, sessionId));
			muc.sendMessage(m);
		}

		/** A WN direct message to a user's jid, as ExtMessageSender's direct sends carry. */
		void direct(String toUser, String logo, String text) {
			Message m = new Message(toUser + "@" + AppConfig.xmppDomain, Message.Type.chat);
			m.setBody("examplechat");
			m.addExtension(ext(logo, text, ""));
			connection.sendPacket(m);
		}

		DefaultPacketExtension ext(String logo, String text, String sessionId) {
			DefaultPacketExtension e = new DefaultPacketExtension("html", AppConfig.exmsgNs);
			e.setValue("mType", "WN");
			e.setValue("mLogo", logo);
			e.setValue("msType", "T");
			e.setValue("mText", text);
			e.setValue("mTs", String.valueOf(System.currentTimeMillis()));
			e.setValue("roomJid", muc.getRoom());
			e.setValue("roomId", ROOM_ID);
			e.setValue("roomName", ROOM_NAME);
			e.setValue("sessionId", sessionId);
			e.setValue("fromUser", name);
			e.setValue("fromNick", nick);
			return e;
		}

		/** The next message with this mLogo, up to 10 s. */
		DefaultPacketExtension next(String logo) throws Exception {
			return TribeSessionSupport.next(inbox, logo);
		}

		void leave() {
			present.remove(name);
			try {
				muc.leave();
			} catch (Exception e) {
				// already gone
			}
			connection.disconnect();
		}
	}

	/** The room subject as the app keeps it, set by a peer (the live state JSON of MicLiveState). */
	static void subject(Peer peer, String json) throws Exception {
		peer.muc.changeSubject(json);
	}

	/** A fresh subject: mic in queue mode, nobody queued, nobody live. */
	static void resetMic(Peer peer) throws Exception {
		MicLiveState state = new MicLiveState();
		state.setTimestamp(System.currentTimeMillis());
		subject(peer, state.toJson());
	}

	static String row(ListView list, int i, int id) {
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The text of the last row of the chat list. */
	static String lastRow(ListView list) {
		return row(list, list.getAdapter().getCount() - 1, R.id.tribe_content_live_text);
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The drawable resource a view's background was set from. */
	static int background(View v) {
		Drawable d = v.getBackground();
		return shadowOf(d).getCreatedFromResId();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		TribeSessionSupport.waitFor(condition);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A little time on the main looper for messages to come and go. */
	static void settle(int millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
	}

	static void drain(BlockingQueue<?> q) throws Exception {
		settle(300);
		q.clear();
	}

	static Object poll(BlockingQueue<?> q) throws Exception {
		return q.poll(100, TimeUnit.MILLISECONDS);
	}
}
