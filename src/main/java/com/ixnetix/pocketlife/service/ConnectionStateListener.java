/*
 * Mirrors the XMPP connection's state into MessageService: a closure or failed reconnect clears
 * roomReady and a successful reconnect sets it. When the service's reconnecting flag is on, a
 * closure also posts message 0 to the service handler, the same code LoginTask posts after a
 * failed login.
 */
package com.ixnetix.pocketlife.service;

import com.ixnetix.pocketlife.utils.Logger;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

final class ConnectionStateListener implements ConnectionListener
{
    final MessageService service;

    public ConnectionStateListener(MessageService messageservice, XMPPConnection xmppconnection)
    {
        service = messageservice;
        xmppconnection.addConnectionListener(this);
    }

    public final void connectionClosed()
    {
        Logger.debug("MessageService", "XMPP \u8FDE\u63A5\u65AD\u5F00");
        service.roomReady = false;
        // With reconnecting off, a closed connection stays closed and nothing is posted.
        if(service.reconnecting)
            service.handler.sendEmptyMessage(0);
    }

    public final void connectionClosedOnError(Exception exception)
    {
        Logger.debug("MessageService", "XMPP \u8FDE\u63A5\u610F\u5916\u7EC8\u6B62");
        service.roomReady = false;
        if(service.reconnecting)
            service.handler.sendEmptyMessage(0);
    }

    /**
     * Only logs the delay in seconds that Smack reports; no state changes here.
     */
    public final void reconnectingIn(int i)
    {
        Logger.debug("MessageService", (new StringBuilder("XMPP ")).append(i).append("\u79D2\u540E\u91CD\u8FDE").toString());
    }

    public final void reconnectionFailed(Exception exception)
    {
        Logger.debug("MessageService", "XMPP \u91CD\u8FDE\u63A5\u5931\u8D25");
        // Unlike the two close callbacks, a failed reconnect posts nothing to the handler, so
        // recovery rests on Smack's own retries.
        service.roomReady = false;
    }

    public final void reconnectionSuccessful()
    {
        Logger.debug("MessageService", "XMPP \u91CD\u8FDE\u63A5\u6210\u529F");
        service.roomReady = true;
    }
}
