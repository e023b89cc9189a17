package com.ixnetix;

import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;

/** The SMS tests' session: the app logged in to prosody as a fresh account, the friend a Smack client. */
public abstract class SmsSessionTest {
	MessageService service;
	XMPPConnection friend;
	String me, other;

	@Before
	public void login() throws Exception {
		standin.Backend.ensureRunning();
		me = SmsTestSupport.account();
		other = SmsTestSupport.account();
		TribeSessionSupport.login("1001", me, "pw" + me, "阿明");
		service = TribeSessionSupport.connect();
		friend = TribeSessionSupport.peer(other, "pw" + other);
	}

	@After
	public void logout() {
		TribeSessionSupport.disconnect(service);
		if (friend != null) {
			friend.disconnect();
		}
	}
}
