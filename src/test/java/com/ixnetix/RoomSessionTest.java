package com.ixnetix;

import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** The creator (阿明) logged in to prosody, a member (小红) in the seeded room with the mic reset. */
public abstract class RoomSessionTest {
	MessageService service;
	RoomTestSupport.Peer member;
	ActivityController<TribeActivity> room;

	@Before
	public void setUp() throws Exception {
		service = RoomTestSupport.login("1001", "13800001001", "pw1001", "阿明");
		member = new RoomTestSupport.Peer("13800001002", "pw1002", "小红", RoomTestSupport.ROOM);
		RoomTestSupport.resetMic(member);
	}

	@After
	public void tearDown() {
		if (room != null) {
			room.pause().stop().destroy();
		}
		member.leave();
		TribeSessionSupport.disconnect(service);
	}
}
