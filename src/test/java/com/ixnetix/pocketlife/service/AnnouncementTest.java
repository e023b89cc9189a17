/*
 * Publishes an announcement to "all" as another user through the xmppInterface SOAP service. It
 * then waits for the running MessageService to broadcast it, to notify it under the MESSAGE id and
 * to store it for the user. Last, a tap on the notification must open TribeAnnouncementActivity.
 * XmppSession starts the service and tearDown stops it.
 */
package com.ixnetix.pocketlife.service;

import static com.ixnetix.pocketlife.service.XmppSession.ME;
import static com.ixnetix.pocketlife.service.XmppSession.broadcast;
import static com.ixnetix.pocketlife.service.XmppSession.notification;
import static com.ixnetix.pocketlife.service.XmppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixnetix.TribeAnnouncementActivity;
import com.ixnetix.pocketlife.NotificationApp.NotificationModule;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeAnnouncement;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.duxl.util.network.WebService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An announcement to everybody, published by another user (sendMessage@xmppInterface as
 * the write screen calls it), comes from all@broadcast; it is stored, broadcast and notified, and
 * the notification opens the announcements.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
	static final int MESSAGE = NotificationModule.MESSAGE.ordinal();
	MessageService service;

	@After
	public void tearDown() {
		XmppSession.stop(service);
	}

	@Test
	public void announcementToAllIsStoredBroadcastAndNotified() throws Exception {
		service = XmppSession.start();
		// The nanosecond suffix makes this run's text unique, so the wait below can't be satisfied
		// by an announcement left from an earlier run.
		final String text = "今晚停电 " + System.nanoTime();
		// A LinkedHashMap keeps the parameters in the order they are put.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("name", XmppSession.PEER);
		params.put("pass", "pw1002");
		params.put("body", text);
		params.put("to", "all");
		params.put("mName", "系统公告");
		params.put("mFace", "http://www.tribe-site.example/tribe/1.png");
		params.put("mDes", "全体");
		// The test requires "1" as the first property of the SOAP reply before it waits for
		// delivery.
		assertEquals("1", new WebService(AppConfig.xmppInterfaceUrl, "urn:xmppInterface")
				.getSoapObject("sendMessage", "urn:xmppInterface", params).getProperty(0).toString());

		// Announcements kept offline from earlier runs may come first.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent announced = broadcast("com.ixnetix.pocketlife.BROADCAST_TRIBE_ANNOUN");
				// Matches on the text and on the notification's "tag" extra, which carries the
				// sender name "系统公告" given as mName above.
				return announced != null
						&& text.equals(((TribeAnnouncement) announced.getSerializableExtra("announ")).getReleaseContent())
						&& notification(MESSAGE) != null && "系统公告".equals(
								shadowOf(notification(MESSAGE).contentIntent).getSavedIntent().getStringExtra("tag"));
			}
		});
		TribeAnnouncement announcement = (TribeAnnouncement) broadcast("com.ixnetix.pocketlife.BROADCAST_TRIBE_ANNOUN")
				.getSerializableExtra("announ");
		// The "all" target becomes the announcement's tribe JID, and mName becomes its tribe name.
		assertEquals("all", announcement.getTribeJId());
		assertEquals("系统公告", announcement.getTribeName());

		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// A new helper on the application context reads the rows stored for the user's own address
		// ME.
		List<Map<String, Object>> rows = new TribeDao(helper.getReadableDatabase()).queryAnnouncementsByAddress(ME);
		helper.close();
		boolean stored = false;
		for (Map<String, Object> row : rows) {
			// Other announcements may be stored for the user, so any row with this run's text
			// counts.
			stored |= text.equals(row.get("releaseContent"));
		}
		assertTrue(stored);

		// What the notification's PendingIntent holds, delivered as a copy the way Android does.
		RuntimeEnvironment.getApplication()
				.sendBroadcast(new Intent(shadowOf(notification(MESSAGE).contentIntent).getSavedIntent()));
		// Lets the receiver run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TribeAnnouncementActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
