/*
 * Checks that a tribe message sent from a second XMPP account reaches the logged-in user as
 * exactly one notification, and that clicking it opens TribePromptActivity with a dialog whose
 * positive button sends an answer back to that account. setUp connects the peer and its inbox
 * before each test. Each test then logs a user in and connects the service, so tearDown closes
 * both connections. All three tests open the prompt through openNotification, and two of them
 * agree through agreeToInvitation.
 */
package com.ixnetix;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixnetix.pocketlife.model.api.TribeSaveChecker;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A join request or an invitation from another user arrives over XMPP, shows as a
 * notification, and its click opens the prompt whose buttons answer the sender.
 */
@RunWith(RobolectricTestRunner.class)
public class TribePromptTest {
	MessageService service;
	/**
	 * The sender's account, 13800001002, which the messages name as fromUser 小红.
	 */
	XMPPConnection peer;
	/**
	 * Holds what the peer receives; the tests take the answer of a given kind (AN or ANINV) from
	 * it.
	 */
	BlockingQueue<DefaultPacketExtension> inbox;

	@Before
	public void setUp() throws Exception {
		// The backend must be up before the peer can log in.
		standin.Backend.ensureRunning();
		peer = TribeSessionSupport.peer("13800001002", "pw1002");
		inbox = TribeSessionSupport.inbox(peer);
	}

	@After
	public void tearDown() {
		TribeSessionSupport.disconnect(service);
		peer.disconnect();
	}

	/** Clicks the only notification as the user would and returns the prompt it opens. */
	static TribePromptActivity openNotification() throws Exception {
		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The wait ends only when exactly one notification is posted, so entry 0 below is the one
		// the sent packet produced.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(manager).size() == 1;
			}
		});
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// Firing the content intent stands for the user's tap; idling the main looper lets the
		// activity start it causes be recorded.
		notification.contentIntent.send();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = TribeSessionSupport.started(TribePromptActivity.class);
		assertEquals(TribePromptActivity.class.getName(), next.getComponent().getClassName());
		// Building the prompt from the started intent hands it the message's extras; setup brings
		// it to resumed, which shows the dialog.
		return Robolectric.buildActivity(TribePromptActivity.class, next).setup().get();
	}

	@Test
	public void creatorAgreesToJoinRequest() throws Exception {
		// The logged-in user is 1001, whose number 13800001001 is the request's addressee.
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
		service = TribeSessionSupport.connect();
		// As TribeJoinDialog's 发送 sends it to the creator of 音乐之家.
		TribeSessionSupport.send(peer, "13800001001@im.example", "mType", "WN", "mLogo", "RQ", "msType", "T",
				"roomJid", "t1@conference.im.example", "roomId", "1", "roomName", "音乐之家",
				"fromUser", "13800001002", "fromNick", "小红");
		openNotification();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message joins fromNick and roomName: 小红 and 音乐之家.
		assertEquals("将同意小红加入音乐之家", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DefaultPacketExtension answer = TribeSessionSupport.next(inbox, "AN");
		assertEquals("t1@conference.im.example", answer.getValue("roomJid"));
		assertEquals("1", answer.getValue("roomId"));
	}

	@Test
	public void invitedUserAgreesAndJoins() throws Exception {
		TribeSessionSupport.login("1003", "13800001003", "pw1003", "新来的");
		service = TribeSessionSupport.connect();
		// The search loads the class cache and lists 闲聊吧 (room id 2) before the invitation
		// arrives.
		TribeTestSupport.search("闲聊吧");
		agreeToInvitation();
		// After agreeing, tribe 2 is the only one stored as joined.
		assertTrue(TribeSaveChecker.checkMembers("2"));
		assertEquals("[2]", TribeTestSupport.joinedIds().toString());
	}

	@Test
	public void anInvitationToATribeNeverListedHereIsStoredAsJoined() throws Exception {
		TribeSessionSupport.login("1003", "13800001003", "pw1003", "新来的");
		service = TribeSessionSupport.connect();
		// Only the class cache is loaded; unlike the test above, no search lists 闲聊吧 first.
		TribeTestSupport.cacheTypes();
		agreeToInvitation();
		// The announcements MessageService keeps are those of the tribes listed as joined.
		waitFor(() -> TribeTestSupport.joinedIds().contains("2"));
	}

	/** 1003 agrees to the invitation to 闲聊吧. */
	private void agreeToInvitation() throws Exception {
		// As TribeInviteClickListener sends it from the creator of 闲聊吧.
		TribeSessionSupport.send(peer, "13800001003@im.example", "mType", "WN", "mLogo", "INV", "msType", "T",
				"roomJid", "t2@conference.im.example", "roomId", "2", "roomName", "闲聊吧",
				"fromUser", "13800001002", "fromNick", "小红", "mText", "来聊天");
		final TribePromptActivity prompt = openNotification();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The text 来聊天 is shown inside 【】 after the inviter and tribe name.
		assertEquals("小红邀请您加入闲聊吧部落【来聊天】", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The ANINV answer names the invited room, id 2.
		assertEquals("2", TribeSessionSupport.next(inbox, "ANINV").getValue("roomId"));
		// The prompt closes once the join is done.
		waitFor(() -> prompt.isFinishing());
	}
}
