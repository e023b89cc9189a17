/*
 * Packet listener that only writes each received packet to the debug log under the MessageService
 * tag.
 */
package com.ixnetix.pocketlife.service;

import com.ixnetix.pocketlife.utils.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

final class PacketLogListener implements PacketListener {
	final MessageService	service;

PacketLogListener(MessageService service) {
	this.service=service;
}

	@Override
	public final void processPacket(final Packet packet) {
		Logger.debug("MessageService", "监听到processPacket： " + packet);
	}
}
