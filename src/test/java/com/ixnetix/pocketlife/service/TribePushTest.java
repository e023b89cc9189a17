/*
 * Checks how the app handles WN pushes that reach the user as direct chat messages rather than
 * room messages. In one test a peer sends a private tribe message (mLogo PR); the test checks the
 * WN_BROADCAST extras and the single row TribeDao then holds for the room. The other test sends
 * the app's own music-format request to the filelive@ account and checks the BACKGROUND_MUSIC
 * answer. setUp and tearDown log the app in and out through XmppSession around each test.
 */
package com.ixnetix.pocketlife.service;

import static com.ixnetix.pocketlife.service.XmppSession.ME;
import static com.ixnetix.pocketlife.service.XmppSession.ME_JID;
import static com.ixnetix.pocketlife.service.XmppSession.PEER;
import static com.ixnetix.pocketlife.service.XmppSession.broadcast;
import static com.ixnetix.pocketlife.service.XmppSession.chat;
import static com.ixnetix.pocketlife.service.XmppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.TribeSummary;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

import java.util.List;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tribe pushes (type WN) to the user: a private tribe message, and the music server's format answer. */
@RunWith(RobolectricTestRunner.class)
public class TribePushTest {
	/**
	 * The room named in the pushed message, and also the key the stored rows are queried by.
	 */
	static final String ROOM = "t1@conference." + AppConfig.xmppDomain;
	MessageService service;

	@Before
	public void setUp() throws Exception {
		service = XmppSession.start();
	}

	@After
	public void tearDown() {
		XmppSession.stop(service);
	}

	/**
	 * Any broadcast with this action ends the wait; the tests read its extras only afterwards.
	 */
	static void waitForBroadcast(final String action) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return broadcast(action) != null;
			}
		});
	}

	@Test
	public void privateTribeMessageIsStoredAndBroadcast() throws Exception {
		// The peer is disconnected in finally, so a wait that times out still leaves no second
		// session logged in.
		XMPPConnection peer = XmppSession.peer();
		try {
			peer.sendPacket(chat(ME_JID, "mType", "WN", "mLogo", "PR", "msType", "T", "mText", "悄悄话", "mTs",
					"1717329600000", "roomJid", ROOM, "roomId", "1", "roomName", "音乐之家", "sessionId", "s7",
					"fromUser", PEER, "fromNick", "小红"));
			waitForBroadcast("com.ixnetix.wbl.action.WN_BROADCAST");
		} finally {
			peer.disconnect();
		}
		// The values were XML-escaped by chat(), and none contains a character that escaping
		// changes, so they must come back exactly as sent.
		Intent wn = broadcast("com.ixnetix.wbl.action.WN_BROADCAST");
		assertEquals("PR", wn.getStringExtra("mLogo"));
		assertEquals("悄悄话", wn.getStringExtra("mText"));
		assertEquals("1717329600000", wn.getStringExtra("mTs"));
		assertEquals(ROOM, wn.getStringExtra("roomJid"));
		assertEquals("音乐之家", wn.getStringExtra("roomName"));
		assertEquals("s7", wn.getStringExtra("sessionId"));
		assertEquals(PEER, wn.getStringExtra("fromUser"));

		// A helper of its own, closed only after the query has returned its list.
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		List<TribeSummary> stored = new TribeDao(helper.getReadableDatabase()).queryMessages(ROOM, true);
		helper.close();
		// Exactly one row shows the message was stored once.
		assertEquals(1, stored.size());
		assertEquals("悄悄话", stored.get(0).getDescription());
		// The sender's nick lands in category and the receiving user's name in region, while the
		// text goes to description.
		assertEquals("小红", stored.get(0).getCategory());
		assertEquals(ME, stored.get(0).getRegion());
	}

	@Test
	public void musicFormatAnswerIsBroadcast() throws Exception {
		// As MusicUploadHandler asks filelive@ to format an uploaded file.
		ExtMessage request = new ExtMessage();
		request.setMessageType(ExtMessage.Type.WN);
		request.setLogo(ExtMessage.Logo.SC);
		request.setSType(ExtMessage.SType.A);
		request.setBody("song.mp3");
		request.setFileName("f42");
		// The request carries the file's name as body and its id as fileName.
		assertTrue(service.binder.sendChatMessage(request, "filelive@" + AppConfig.xmppDomain));
		waitForBroadcast("com.ixnetix.pocketlife.BACKGROUND_MUSIC");
		Intent music = broadcast("com.ixnetix.pocketlife.BACKGROUND_MUSIC");
		// The answer comes back with mLogo ZH instead of the request's SC; mFile echoes the body
		// and sessionId echoes the fileName f42.
		assertEquals("ZH", music.getStringExtra("mLogo"));
		assertEquals("song.mp3", music.getStringExtra("mFile"));
		assertEquals("f42", music.getStringExtra("sessionId"));
		// Nothing of that name was uploaded.
		assertEquals("0", music.getStringExtra("mResult"));
	}
}
