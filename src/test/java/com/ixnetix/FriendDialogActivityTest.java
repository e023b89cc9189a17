/*
 * Tests of accepting and blocking a friend request, using `friend` and `me` from SmsSessionTest.
 * requestNotification has the friend's connection record every presence it receives into answers,
 * sends a subscribe presence to me and waits for the notification the app posts. It returns the
 * intent that the notification would open. Each test builds FriendDialogActivity from that intent
 * and presses a button. answer then polls the queue for the presence the app sent back in reply.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A friend request arrives as a notification that opens FriendDialogActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendDialogActivityTest extends SmsSessionTest {
	/**
	 * A blocking queue lets the packet listener add presences while answer polls with a timeout.
	 */
	final BlockingQueue<Presence> answers = new LinkedBlockingQueue<Presence>();

	/** The friend asks to be my friend; returns the intent of the notification that follows. */
	Intent requestNotification() throws Exception {
		// The listener is registered before the request is sent, so a quick reply cannot be
		// missed. The type filter passes only Presence packets, which keeps the cast in
		// processPacket valid.
		friend.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				answers.add((Presence) packet);
			}
		}, new PacketTypeFilter(Presence.class));
		Presence request = new Presence(Presence.Type.subscribe);
		// Addressed to my bare JID on the configured XMPP domain.
		request.setTo(me + "@" + AppConfig.xmppDomain);
		friend.sendPacket(request);

		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits until at least one notification is posted; the first one is then taken as the
		// request's.
		TribeSessionSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(manager).size() > 0;
			}
		});
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The shadow of the PendingIntent gives back the Intent it wraps without firing it.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	/** The friend's first presence of the given type within 10 s, or the last one seen. */
	Presence answer(Presence.Type type) throws Exception {
		// Each poll waits at most 100 ms. Presences of other types are dropped until the wanted
		// type arrives or 10 s pass. For example, if available and then subscribed arrive, the
		// first poll returns available and the loop goes on, and the second returns subscribed and
		// ends it. On timeout the result is the last presence seen, or null, and the caller's
		// assertion reports the failure.
		long end = System.currentTimeMillis() + 10000;
		Presence answer = null;
		while (System.currentTimeMillis() < end && (answer == null || answer.getType() != type)) {
			answer = answers.poll(100, TimeUnit.MILLISECONDS);
		}
		return answer;
	}

	@Test
	public void acceptingARequestSubscribesBack() throws Exception {
		Intent open = requestNotification();
		assertEquals(FriendDialogActivity.class.getName(), open.getComponent().getClassName());
		FriendDialogActivity dialog = Robolectric.buildActivity(FriendDialogActivity.class, open).setup().get();
		assertTrue(((TextView) dialog.findViewById(R.id.friend_dialog_text)).getText().toString()
				.endsWith("请求加你为好友！"));
		dialog.findViewById(R.id.friend_dialog_accept).performClick();
		// Accepting finishes the dialog activity at once.
		assertTrue(dialog.isFinishing());

		Presence answer = answer(Presence.Type.subscribed);
		assertEquals(Presence.Type.subscribed, answer.getType());
		// Only the prefix is checked, because the sender's full JID may carry a resource after the
		// domain.
		assertTrue(answer.getFrom().startsWith(me + "@"));
	}

	@Test
	public void rejectingARequestUnsubscribes() throws Exception {
		FriendDialogActivity dialog = Robolectric.buildActivity(FriendDialogActivity.class, requestNotification())
				.setup().get();
		// The block button must both finish the dialog and reply with unsubscribed.
		dialog.findViewById(R.id.friend_dialog_block).performClick();
		assertTrue(dialog.isFinishing());

		assertEquals(Presence.Type.unsubscribed, answer(Presence.Type.unsubscribed).getType());
	}
}
