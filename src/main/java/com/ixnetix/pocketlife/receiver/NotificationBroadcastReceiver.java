/*
 * Cancels the notification named by the incoming extras, then may open an activity chosen by the
 * witchConstruction extra: 1 means an explicit class and 2 means an action. Every extra of the
 * incoming intent is copied onto the new intent, which is also marked isfromnotification.
 */
package com.ixnetix.pocketlife.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetix.pocketlife.NotificationApp;
import com.ixnetix.pocketlife.NotificationApp.NotificationModule;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final NotificationModule module = (NotificationModule) intent.getSerializableExtra("m");
		String tag = intent.getStringExtra("tag");
		// Cancelling happens before the type check, so it runs even when no activity follows.
		NotificationApp.instance.cancelNotification(module, tag);
		int intentType = intent.getIntExtra("witchConstruction", -1);
		Intent next = null;
		if (intentType == 1) {
			Class pendingClass = (Class) intent.getSerializableExtra("pendingClass");
			next = new Intent(context, pendingClass);
		} else if (intentType == 2) {
			String pendingAction = intent.getStringExtra("pendingAction");
			next = new Intent(pendingAction);
		} else if (intentType == 3) {
			return;
		}
		// Reached with null when witchConstruction is missing (-1) or is any value other than 1, 2
		// or 3.
		if (next == null) {
			return;
		}
		if (intent.getExtras() != null) {
			next.putExtras(intent.getExtras());
		}
		// Needed because the context here comes from a receiver, not an activity.
		next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		next.putExtra("isfromnotification", true);
		context.startActivity(next);
	}
}
