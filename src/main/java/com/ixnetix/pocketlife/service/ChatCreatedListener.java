/*
 * Attaches a fresh IncomingMessageListener to each chat the connection's chat manager creates, so
 * every incoming message of that chat reaches the MessageService through this object's service
 * field.
 */
package com.ixnetix.pocketlife.service;

import com.ixnetix.pocketlife.utils.Logger;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.XMPPConnection;

final class ChatCreatedListener
    implements ChatManagerListener
{
    final MessageService service;

    public ChatCreatedListener(MessageService messageservice, XMPPConnection xmppconnection)
    {
        service = messageservice;
        // Registration happens in the constructor and covers only the connection passed in here.
        xmppconnection.getChatManager().addChatListener(this);
    }

    public final void chatCreated(Chat chat, boolean flag)
    {
        Logger.debug("MessageService", "chatCreated");
        // Only used for the log line; a participant without '@' is logged whole.
        String s = chat.getParticipant().split("@")[0];
        Logger.debug("MessageService", (new StringBuilder()).append(chat).append(" create by ").append(s).toString());
        chat.addMessageListener(new IncomingMessageListener(this));
    }
}
