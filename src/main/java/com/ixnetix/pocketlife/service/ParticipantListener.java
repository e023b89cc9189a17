/*
 * Group-chat occupant listener for MessageService; only joins and departures act, and every other
 * status change is ignored. Both update the shared participant list in GlobalData.service when it
 * exists, and a departure is also broadcast inside the app.
 */
package com.ixnetix.pocketlife.service;

import android.content.Intent;

import com.ixnetix.pocketlife.utils.GlobalData;
import com.ixnetix.pocketlife.utils.Logger;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;

final class ParticipantListener implements ParticipantStatusListener {
	final MessageService	service;

	ParticipantListener(MessageService service) {
		this.service=service;
	}

	@Override
	public final void adminGranted(final String arg0) {

	}

	@Override
	public final void adminRevoked(final String arg0) {

	}

	@Override
	public final void banned(final String arg0, final String arg1, final String arg2) {

	}

	@Override
	public final void joined(final String arg0) {
		Logger.debug("MessageService", "监听joined: " + arg0);
		// The occupant address has the form room@service/nick, and parseResource keeps only the
		// part after the slash, so room@chat/nick adds nick.
		if (GlobalData.service != null) {
			GlobalData.service.addParticipant(StringUtils.parseResource(arg0));
		}
	}

	@Override
	public final void kicked(final String arg0, final String arg1, final String arg2) {

	}

	@Override
	public final void left(final String arg0) {
		Logger.debug("MessageService", "监听left: " + arg0);
		if (GlobalData.service != null) {
			GlobalData.service.removeParticipant(StringUtils.parseResource(arg0));
		}
		// Sent even when GlobalData.service is null, and it carries the full occupant address
		// rather than the parsed nickname.
		Intent i = new Intent("com.ixnetix.pocketlife.WN_USERLEFT");
		i.putExtra("data", arg0);
		service.sendBroadcast(i);
	}

	@Override
	public final void membershipGranted(final String arg0) {

	}

	@Override
	public final void membershipRevoked(final String arg0) {

	}

	@Override
	public final void moderatorGranted(final String arg0) {

	}

	@Override
	public final void moderatorRevoked(final String arg0) {

	}

	@Override
	public final void nicknameChanged(final String arg0, final String arg1) {

	}

	@Override
	public final void ownershipGranted(final String arg0) {

	}

	@Override
	public final void ownershipRevoked(final String arg0) {

	}

	@Override
	public final void voiceGranted(final String arg0) {

	}

	@Override
	public final void voiceRevoked(final String arg0) {

	}
}
