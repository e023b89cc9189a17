/*
 * Runs friend requests between the app's user and a freshly registered user over the XMPP server.
 * The stranger's own connection is in manual subscription mode, so the test answers each presence
 * itself. Presences that reach the stranger are queued and awaited by type. Outcomes are checked
 * in phonefree's state for the stranger, in the ROSTER_ONLINE broadcast and in the backend follow
 * flag read through UserInfoApi.
 */
package com.ixnetix.pocketlife.service;

import static com.ixnetix.pocketlife.service.XmppSession.ME;
import static com.ixnetix.pocketlife.service.XmppSession.ME_JID;
import static com.ixnetix.pocketlife.service.XmppSession.broadcast;
import static com.ixnetix.pocketlife.service.XmppSession.notification;
import static com.ixnetix.pocketlife.service.XmppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnetix.FriendDialogActivity;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.api.UserInfoApi;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new user asks the app's user to be friends; the request is notified and accepted in
 * FriendDialogActivity, and the roster events keep phonefree (state, online) and the backend's
 * follow (FollowTask) in step; a removal undoes both.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {
	MessageService service;
	XMPPConnection stranger;
	String name, jid, nick;
	/**
	 * The stranger's listener fills this queue from the connection thread, and strangerGets drains
	 * it.
	 */
	final BlockingQueue<Presence> toStranger = new LinkedBlockingQueue<Presence>();

	@Before
	public void setUp() throws Exception {
		JSONObject user = XmppSession.newUser();
		name = user.getString("USERNAME");
		nick = user.getString("NICKNAME");
		jid = name + "@" + AppConfig.xmppDomain;
		// Earlier runs on the same prosody may have left the two in each other's rosters.
		forget(ME, "pw1001", jid);
		// Both rosters are cleaned before the stranger logs in and the service starts.
		forget(name, user.getString("PASSWORD2"), ME_JID);
		stranger = XmppSession.login(name, user.getString("PASSWORD2"), "peer");
		// Manual mode keeps the stranger's roster from answering subscribe requests by itself, so
		// the test decides each answer.
		stranger.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
		stranger.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				toStranger.add((Presence) packet);
			}
		}, new PacketTypeFilter(Presence.class));
		service = XmppSession.start();
	}

	@After
	public void tearDown() {
		XmppSession.stop(service);
		if (stranger != null) {
			stranger.disconnect();
		}
	}

	/**
	 * Logs in separately as user, removes other from that roster if it is there, and disconnects.
	 */
	static void forget(String user, String password, String other) throws Exception {
		XMPPConnection connection = XmppSession.login(user, password, "cleanup");
		RosterEntry entry = connection.getRoster().getEntry(other);
		if (entry != null) {
			connection.getRoster().removeEntry(entry);
		}
		connection.disconnect();
	}

	Presence strangerGets(Presence.Type type) throws InterruptedException {
		// Polls in 100 ms steps for up to 10 s, dropping presences of any other type.
		long end = System.currentTimeMillis() + 10000;
		for (Presence p; System.currentTimeMillis() < end;) {
			p = toStranger.poll(100, TimeUnit.MILLISECONDS);
			if (p != null && p.getType() == type) {
				return p;
			}
		}
		throw new AssertionError("no " + type);
	}

	String state() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Null when phonefree has no row for the stranger, which the waits treat as not yet
		// reached.
		String state = new PhoneFreeDao(helper.getReadableDatabase()).getPhoneStates().get(name);
		helper.close();
		return state;
	}

	/** Whether the user follows the stranger on the backend (GetUserInfo's GUANZHU), as FollowTask leaves it. */
	void waitForFollowing(final String following) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The flag is read from the title of GetUserInfo's first entry, so the backend is
				// polled until that title matches.
				return following.equals(UserInfoApi.getUserInfo("", name).get(0).getTitle());
			}
		});
	}

	void waitForState(final String state) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.equals(state());
			}
		});
	}

	@Test
	public void theUsersOwnRequestStaysPending() throws Exception {
		// As the directory's 加好友 asks; the roster entry it adds is stored as 等待确认.
		service.binder.addFriend(name, nick);
		// The stranger only receives subscribe and never answers, so the state to wait for is "2".
		strangerGets(Presence.Type.subscribe);
		waitForState("2");
	}

	@Test
	public void acceptedRequestMakesFriendsAndRemovalUndoesIt() throws Exception {
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo(ME_JID);
		stranger.sendPacket(subscribe);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Id 1 is also the tribe prompts' notification.
				return notification(1) != null && shadowOf(notification(1).contentIntent).getSavedIntent().getComponent() != null;
			}
		});
		// The notification opens FriendDialogActivity with the requester's full JID and nickname.
		Intent open = shadowOf(notification(1).contentIntent).getSavedIntent();
		assertEquals(FriendDialogActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(jid, open.getStringExtra("userName"));
		assertEquals(nick, open.getStringExtra("nickName"));

		// Clicking accept in the built activity sends subscribed back and then a subscribe of its
		// own.
		FriendDialogActivity dialog = Robolectric.buildActivity(FriendDialogActivity.class, open).setup().get();
		dialog.findViewById(R.id.friend_dialog_accept).performClick();
		strangerGets(Presence.Type.subscribed);
		// The app asks back; the stranger agrees, so both now see each other.
		assertEquals(ME_JID, strangerGets(Presence.Type.subscribe).getFrom());
		Presence subscribed = new Presence(Presence.Type.subscribed);
		subscribed.setTo(ME_JID);
		stranger.sendPacket(subscribed);

		// Once both sides are subscribed, phonefree must hold "3", the backend must follow, and
		// the stranger must be reported online.
		waitForState("3");
		waitForFollowing("1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent online = broadcast("com.ixnetix.pocketlife.action.ROSTER_ONLINE");
				return online != null && name.equals(online.getStringExtra("address"))
						&& online.getBooleanExtra("isonline", false);
			}
		});
		assertTrue(service.binder.isFriendOnline(name));

		// Removal must reset phonefree to "1" and the backend flag to "0".
		service.binder.deleteFriend(name);
		waitForState("1");
		waitForFollowing("0");
	}
}
