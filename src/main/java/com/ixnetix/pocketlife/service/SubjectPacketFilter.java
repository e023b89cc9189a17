/*
 * Accepts only chat messages that carry a subject. A packet that is not a Message fails the cast,
 * the exception is swallowed, and the packet is rejected.
 */
package com.ixnetix.pocketlife.service;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class SubjectPacketFilter implements PacketFilter {
	final MessageService	service;

	SubjectPacketFilter(MessageService service) {
		this.service=service;
	}

	@Override
	public final boolean accept(final Packet packet) {
		try {
			if (((Message) packet).getSubject() != null) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

}
