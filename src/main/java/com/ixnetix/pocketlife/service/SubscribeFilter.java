/*
 * Accepts only presence packets of type subscribe, for FriendRequestListener's registration.
 */
package com.ixnetix.pocketlife.service;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * @class : SubscribeFilter
 */
final class SubscribeFilter implements PacketFilter {
    final FriendRequestListener listener;

    SubscribeFilter(FriendRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean accept(Packet packet) {
        boolean suc = false;
        try {
            // A non-presence packet fails the cast, and the swallowed exception leaves it
            // rejected.
            Presence p = (Presence) packet;
            suc = Presence.Type.subscribe.equals(p.getType());
        } catch (Exception e) {
        }
        return suc;
    }
}
