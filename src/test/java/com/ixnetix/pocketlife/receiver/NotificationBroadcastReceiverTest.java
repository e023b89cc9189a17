/*
 * Drives AppApplication.showNotification with two chat entries for the MESSAGE module and plays
 * back taps on the notification that results. Each tap checks which SMSContentActivity is opened
 * and what the notification shows afterwards. A tap goes through the broadcast that the
 * notification's PendingIntent carries, so one receiver both starts the activity and changes what
 * is shown.
 */
package com.ixnetix.pocketlife.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ixnetix.SMSContentActivity;
import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.NotificationApp.NotificationModule;
import com.ixnetix.pocketlife.model.MenuEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One notification per module over a queue of entries. A tap drops the tapped entry and
 * opens its target; the module's notification then shows the entry left, until none is left.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationBroadcastReceiverTest {

	/**
	 * The "address" extra is what the opened activity is checked for, so it also tells which entry
	 * a tap consumed.
	 */
	static MenuEntry chat(String from, String text) {
		MenuEntry entry = new MenuEntry("收到新的消息", from, text, SMSContentActivity.class);
		entry.extras = new Bundle();
		entry.extras.putString("address", from);
		return entry;
	}

	/**
	 * The notification is posted with the module's ordinal as its id; this returns null once the
	 * module has nothing left to show.
	 */
	static Notification shown() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(NotificationModule.MESSAGE.ordinal());
	}

	/** Sends what the notification's PendingIntent holds, as a copy the way Android delivers it. */
	static Intent tap() throws Exception {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(shadowOf(shown().contentIntent).getSavedIntent()));
		// The receiver runs on the main looper, so the looper must be idled before the started
		// activity can be read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void tapsOpenTheNewestEntryAndLeaveTheRest() throws Exception {
		AppApplication app = AppApplication.getInstance();
		app.showNotification(NotificationModule.MESSAGE, "13800001002", chat("13800001002", "在吗"));
		app.showNotification(NotificationModule.MESSAGE, "13800001003", chat("13800001003", "你好"));
		assertEquals("2条未读pocketlife短信", shadowOf(shown()).getContentText().toString());

		// The later entry, from 13800001003, is opened first; the entry left, "在吗", becomes the
		// content text.
		Intent opened = tap();
		assertEquals(SMSContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("13800001003", opened.getStringExtra("address"));
		assertEquals("在吗", shadowOf(shown()).getContentText().toString());

		assertEquals("13800001002", tap().getStringExtra("address"));
		assertNull(shown());
	}
}
