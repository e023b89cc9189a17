/*
 * Turns incoming presence subscribe requests into a status-bar notification. The constructor
 * registers the listener on the given connection together with a SubscribeFilter, so processPacket
 * only receives presence packets of type subscribe. For each request it looks up a display name in
 * three steps: first the phone contact store, then a web lookup, then the bare user part of the
 * sender address. Tapping the notification opens FriendDialogActivity with the sender's full
 * address and that name.
 */
package com.ixnetix.pocketlife.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.api.FriendWebApi;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.FriendDialogActivity;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * @class : FriendRequestListener
 */

final class FriendRequestListener implements PacketListener {
    final MessageService messageService;

    public FriendRequestListener(MessageService message, XMPPConnection connection) {
        messageService = message;
        // Registering in the constructor means the listener is live as soon as it exists.
        connection.addPacketListener(this, new SubscribeFilter(this));
    }

    @Override
    public final void processPacket(Packet packet) {
        Presence p = (Presence) packet;
        Logger.debug("MessageService", p.getType().toString());
        // The user part before @ is wrapped in a one-element JSON array for the web lookup, e.g.
        // sender alice@host gives [{"phone":"alice"}].
        String phone = "[{\"phone\":" + "\"" + p.getFrom().split("@")[0] + "\""
                + "}]";
        String text = "";
        try {
            text = new PhoneFreeDao(null, messageService.getContentResolver())
                    .getContactName(p.getFrom().split("@")[0]);
            // A null contact name falls through to the web lookup. Any exception from either
            // lookup, including get(0) on an empty result list, drops to the raw user part.
            if (text == null) {
                text = ((RoomInfo) FriendWebApi.getFriends(phone).get(0)).getCreator();
            }
        } catch (Exception e) {
            text = p.getFrom().split("@")[0];
        }
        NotificationManager manager = (NotificationManager) messageService
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.ic_launcher,
                "添加好友请求", System.currentTimeMillis());
        Intent intent = new Intent(messageService, FriendDialogActivity.class);
        intent.putExtra("userName", p.getFrom());
        intent.putExtra("nickName", text);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a newer request
        // overwrites the userName and nickName extras.
        notification.setLatestEventInfo(messageService, text, "请求加你为好友！", PendingIntent
                .getActivity(messageService, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        // The bits are OR-ed in, so bits already set by the constructor are kept.
        notification.flags |= 0x10;
        notification.defaults |= 1;
        notification.defaults |= 2;
        // The fixed id 1 makes each new request replace the previous notification instead of
        // stacking.
        manager.notify(1, notification);
    }
}
