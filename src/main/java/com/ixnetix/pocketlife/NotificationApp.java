/*
 * Keeps one status-bar notification per NotificationModule, using the module's ordinal as the
 * notification id, together with a queue of MenuEntry items behind it. showNotification adds an
 * entry, or moves it, to the end of its module's queue and redraws the notification for that
 * entry. cancelNotification removes an entry and then either clears the notification or redraws it
 * for the new last entry. Tapping the notification sends a broadcast to the Notification_Receiver
 * action that carries the entry's kind, target, module and key.
 */
package com.ixnetix.pocketlife;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.ixnetix.pocketlife.model.MenuEntry;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 通知管理器
 * 
 * {@link AppApplication}
 * {@link NotificationModule}
 * {@link MenuEntry}
 */
public class NotificationApp extends WakeUpScreenApplication
{
	/**
	 * 通知类型
	 * 
	 * -- 短信、提示、其他
	 * 
	 * {@link NotificationApp}
	 */
	public enum NotificationModule
	{
		/**
		 * %d and %s are filled with the queue size and the app name, so three queued MESSAGE
		 * entries give "3条未读" plus the app name plus "短信".
		 */
		MESSAGE ("%d条未读%s短信"),
		PROMPT ("提示信息"),
		OTHER ("%d条未读%s其它信息");
		
		String value;
		
		private NotificationModule(String value)
		{
			this.value = value;
		}
	}

	/* ------------------------------------ Static ------------------------------------ */

	public static NotificationApp instance;



	/* ------------------------------------ Instance ------------------------------------ */
	/** 通知缓存队列 NotificationModule --> [ MenuEntry (key:xx) ... ]*/
	private Map<NotificationModule, LinkedList<MenuEntry>> notificationQueues = new LinkedHashMap<NotificationModule, LinkedList<MenuEntry>>();

	/**
	 * 取消指定通知
	 * 
	 * @param module
	 *            {@link NotificationModule}
	 * @param key
	 */
	public final void cancelNotification(NotificationModule module, String key)
	{
		LinkedList<MenuEntry> notifications = notificationQueues.get(module);
		if (notifications != null && !notifications.isEmpty())
		{
			// A new entry with only the key set is passed to remove, which drops the first queued
			// entry that MenuEntry.equals matches.
			MenuEntry entry = new MenuEntry("");
			entry.key = key;
			notifications.remove(entry);

			// When the queue empties, the module's notification (id = ordinal) is cancelled;
			// otherwise it is redrawn for the newest remaining entry.
			if (notifications.isEmpty())
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(module.ordinal());
			
			else
			{
				MenuEntry notifyEntry = notifications.getLast();
				// selected is cleared first so the redraw does not set DEFAULT_SOUND again.
				notifyEntry.selected = false;
				showNotification(module, notifyEntry.key, notifyEntry);
			}
		}
	}

	/**
	 * 显示通知信息
	 * 
	 * @param module
	 *            {@link NotificationModule}
	 * @param key
	 * @param entry
	 *            {@link MenuEntry}
	 */

	public final void showNotification(NotificationModule module, String key, MenuEntry entry)
	{
		// The key is written onto the entry before queuing, so the "tag" extra and any later
		// redraw use it.
		entry.key = key;
		LinkedList<MenuEntry> notifications;
		if (notificationQueues.containsKey(module))
			notifications = notificationQueues.get(module);
		else notifications = new LinkedList<MenuEntry>();
		// An equal entry already queued is removed and the new one appended, so a repeat moves to
		// the end instead of being counted twice.
		if (notifications.contains(entry))
			notifications.remove(entry);
		notifications.add(entry);
		notificationQueues.put(module, notifications);

		Notification notification = new Notification();
		Intent msgIntent = new Intent("com.ixnetix.pocketlife.Notification_Receiver");

		try
		{
			msgIntent.putExtra("witchConstruction", entry.getKind());
			// Kind 1 adds a target class, kind 2 a url, and kind 3 a placeholder; any other kind
			// adds no target extra.
			if (entry.getKind() == 1)
				msgIntent.putExtra("pendingClass", entry.targetClass);
			else if (entry.getKind() == 2)
				msgIntent.putExtra("pendingAction", entry.url);
			else if (entry.getKind() == 3)
				msgIntent.putExtra("pending", "null");

			if (entry.extras != null)
				msgIntent.putExtras(entry.extras);
			msgIntent.putExtra("m", module);
			msgIntent.putExtra("tag", key);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The request code is the module, so FLAG_UPDATE_CURRENT updates only this module's
		// notification with the extras of the latest call.
		PendingIntent pendingMsg = PendingIntent.getBroadcast(this, module.ordinal(), msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// An index of -1 means no custom icon, so the launcher icon is used.
		if (entry.index != -1)
			notification.icon = entry.index;
		else
			notification.icon = R.drawable.ic_launcher;
		notification.tickerText = entry.title;

		LinkedList<MenuEntry> notificationList = notificationQueues.get(module);
		// A single entry, or any PROMPT, shows the entry's own summary; otherwise the text is the
		// formatted count, e.g. two OTHER entries give "2条未读" plus the app name plus "其它信息".
		if (notificationList.size() == 1 || module == NotificationModule.PROMPT)
			notification.setLatestEventInfo(this, entry.subtitle, entry.summary, pendingMsg);
		else
			notification.setLatestEventInfo(this, entry.subtitle, String.format(module.value, notificationList.size(), getString(R.string.app_name)), pendingMsg);

		if (entry.selected)
			notification.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the status-bar item when it is tapped; the module's queue changes
		// only through showNotification and cancelNotification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify((module.ordinal()), notification);
	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		// The static handle is set after the parent's onCreate has created the wake lock and
		// keyguard lock.
		instance = this;
	}
}
