/*
 * Passes the subject and sender address of each received message to
 * MessageService.onSubjectChanged. A packet that is not a Message fails the cast, and the error is
 * only printed.
 */
package com.ixnetix.pocketlife.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class SubjectPacketListener implements PacketListener {
	final MessageService	service;

	SubjectPacketListener(MessageService service) {
		this.service=service;
	}

	@Override
	public final void processPacket(final Packet packet) {
		try {
			Message msg = (Message) packet;
			String subject = msg.getSubject();
			service.onSubjectChanged(subject, ((Message) packet).getFrom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
