package com.ixnetix.pocketlife.service;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.utils.GlobalData;
import com.ixnetix.pocketlife.utils.Logger;

import org.jivesoftware.smack.packet.Presence;

final class LoginTask implements Runnable
{
    final MessageService service;

    LoginTask(MessageService messageservice)
    {
        service = messageservice;
    }

    LoginTask(MessageService messageservice, byte byte0)
    {
        this(messageservice);
    }

    public final void run()
    {
        // initialized is a static guard: at most one run gets past here at a time, and none while
        // reconnecting is off.
        synchronized(LoginTask.class) {
        if(MessageService.initialized || !service.reconnecting) {
			Logger.debug("MessageService", "\u5DF2\u6709\u8FDE\u63A5\u7EBF\u7A0B\u5728\u8FDB\u884C\u4E2D\u6216\u5DF2\u7ECF\u8FDE\u63A5\u6210\u529F");
			return;
		}
		MessageService.initialized = true;
        }
		UserInfo userinfo = AppConfig.getUserInfo();
		// With no stored user the guard is cleared and no retry is scheduled.
		if(userinfo == null)
			MessageService.initialized = false;
		else
		try{
			// A connection that was closed is not reused: Smack drops its chat manager's packet
			// listener on disconnect, so chats would no longer be created for incoming messages.
			if(service.connection == null || !service.connection.isConnected()){
			    // The cached chats belong to the connection that made them.
			    GlobalData.chatMap.clear();
			    new ConnectionFactory();
			    service.connection = ConnectionFactory.create();
			    service.connection.connect();
			}
			if(!service.connection.isAuthenticated())
			{
			    service.connection.login(userinfo.getUSERNAME(), userinfo.getPASSWORD2(), "Android");
			    // The listeners are registered only after a fresh login, not when the connection
			    // was already authenticated.
			    service.registerXmppListeners();
			}
			Presence presence = new Presence(Presence.Type.available);
			service.connection.sendPacket(presence);
			AppApplication.loggedIn = true;
			Logger.debug("MessageService", "\u767B\u5F55\u6210\u529F");
			service.retryCount = 0;
			service.roomReady = true;
			service.handler.sendEmptyMessage(1);
		}
		catch(Exception exception)
		{
		    // The retry delay grows linearly at 50 ms per failure, so the third failure in a row
		    // waits 150 ms. A success resets the count to 0.
		    service.retryCount = 1 + service.retryCount;
    		Logger.debug("MessageService", (new StringBuilder("\u767B\u5F55\u5931\u8D25\uFF0C")).append(50 * service.retryCount).append(" \u6BEB\u79D2\u540E\u8FDB\u884C\u91CD\u8FDE\u63A5").toString());
    		service.handler.sendEmptyMessageDelayed(0, 50 * service.retryCount);
    		exception.printStackTrace();
		}
		finally {
		    // The guard is cleared on success and on failure alike, so a later run is not blocked.
		    synchronized(LoginTask.class) {
		    MessageService.initialized = false;
		    }
		}
    }
}
