/*
 * Handler for the message index screen: what = 1 reloads the conversation list and refreshes the
 * adapter, and other messages are ignored.
 */
package com.ixnetix;

import android.os.Handler;
import android.os.Message;

// 短信主界面数据初始化UI变化
final class SmsIndexHandler extends Handler {
	private final SMSIndexActivity owner;

	SmsIndexHandler(SMSIndexActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			owner.reloadConversations();
			owner.adapter.notifyDataSetChanged();
		}
	}
}
