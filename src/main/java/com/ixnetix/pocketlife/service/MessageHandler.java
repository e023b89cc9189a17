/*
 * Runs background work for MessageService by message code: 0 starts a login on a new thread, and 1
 * syncs contacts for the stored user's phone.
 */
package com.ixnetix.pocketlife.service;

import android.os.Handler;
import android.os.Message;

import com.ixnetix.pocketlife.task.ContactSyncTask;
import com.ixnetix.pocketlife.model.AppConfig;

final class MessageHandler extends Handler {
	final MessageService	service;

MessageHandler(MessageService service) {
	this.service=service;
}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			new Thread(new LoginTask(service)).start();
		} else if (msg.what == 1) {
			String phone = AppConfig.getUserInfo().getPHONE();
			new ContactSyncTask(service).execute(phone);
		}
	}
}
