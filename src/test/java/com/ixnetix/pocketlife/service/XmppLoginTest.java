package com.ixnetix.pocketlife.service;

import static com.ixnetix.pocketlife.service.XmppSession.ME;
import static com.ixnetix.pocketlife.service.XmppSession.ME_JID;
import static com.ixnetix.pocketlife.service.XmppSession.broadcast;
import static com.ixnetix.pocketlife.service.XmppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the app's start the user logs in to prosody, then the address book is matched (judgment_buddys). */
@RunWith(RobolectricTestRunner.class)
public class XmppLoginTest {
	MessageService service;

	@After
	public void tearDown() {
		XmppSession.stop(service);
	}

	static PhoneFreeDao phonefree() {
		// A helper per read, left to the collector: the rows are read at once.
		return new PhoneFreeDao(new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase());
	}

	@Test
	public void userLogsInAndRegisteredContactsAreStored() throws Exception {
		JSONObject friend = XmppSession.newUser();
		String phone = friend.getString("USERNAME");
		// Earlier tests on the same prosody may have left a user of this number in the user's roster.
		FriendRequestTest.forget(ME, "pw1001", phone + "@" + AppConfig.xmppDomain);
		ContactsProvider.install(new String[] { "老同学", "+86" + phone }, new String[] { "路人", "13700000000" });
		service = XmppSession.start();
		assertEquals(ME_JID + "/Android", service.connection.getUser());
		assertTrue(AppApplication.loggedIn);

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return broadcast("com.ixnetix.pocketlife.action.ROSTER_CHANGE") != null;
			}
		});
		// Registered, not a friend yet: the contact screens offer "加好友".
		assertEquals(friend.getString("NICKNAME"), phonefree().findByPhone(phone).getCreator());
		// The address book's name, which the call and chat screens show.
		assertEquals("老同学", phonefree().findByPhone(phone).getLocation());
		assertEquals("1", phonefree().getPhoneStates().get(phone));
		assertNull(phonefree().findByPhone("13700000000"));
	}

	@Test
	public void theRosterHeldAtLoginIsNoAddition() throws Exception {
		// In an earlier session the user asked a new user to be friends.
		JSONObject friend = XmppSession.newUser();
		String jid = friend.getString("USERNAME") + "@" + AppConfig.xmppDomain;
		XMPPConnection earlier = XmppSession.login(ME, "pw1001", "earlier");
		earlier.getRoster().createEntry(jid, friend.getString("NICKNAME"), null);
		earlier.disconnect();
		service = XmppSession.start();
		// Smack can hand the roster that the login waited for to a listener registered just after.
		RosterChangeListener listener = new RosterChangeListener(service, service.roster);
		Intent change = broadcast("com.ixnetix.pocketlife.action.ROSTER_CHANGE");
		listener.entriesAdded(Collections.singleton(jid));
		assertSame(change, broadcast("com.ixnetix.pocketlife.action.ROSTER_CHANGE"));
		// A later addition is one.
		listener.entriesAdded(Collections.singleton(jid));
		assertNotSame(change, broadcast("com.ixnetix.pocketlife.action.ROSTER_CHANGE"));
		FriendRequestTest.forget(ME, "pw1001", jid);
	}

	@Test
	public void aRefusedLoginIsRetried() throws Exception {
		XmppSession.saveUser("wrong");
		com.ixnetix.pocketlife.AppHost.start();
		service = com.ixnetix.pocketlife.AppHost.messageService;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return service.retryCount >= 2;
			}
		});
		assertFalse(service.connection.isAuthenticated());
	}
}
