/*
 * Run on a new thread by AppApplication; starts the message service unless MessageService.running
 * is already true.
 */
package com.ixnetix.pocketlife;

import com.ixnetix.pocketlife.service.MessageService;

/** 消息推送服务启动器 */
final class MessageServiceStarter implements Runnable
{
	final AppApplication app;

	MessageServiceStarter(AppApplication app)
	{
		this.app = app;
	}

	@Override
	public final void run()
	{
		if (!MessageService.running)
		{
			app.startService(app.messageIntent);
		}
	}
}
