package com.ixnetix;

import static com.ixnetix.RoomTestSupport.background;
import static com.ixnetix.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules the room's jobs rest on: a turn not taken within its 30 s is given up (the member
 * leaves the queue and may grab again); "del2012" from the room's owner empties the queue, from a
 * member it is plain text; a queued member who leaves the room is dropped from the queue; a live
 * ends itself after 300 s.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRulesTest {
	MessageService service;
	RoomTestSupport.Peer peer;
	ActivityController<TribeActivity> room;

	@After
	public void tearDown() {
		if (room != null) {
			room.pause().stop().destroy();
		}
		if (peer != null) {
			peer.leave();
		}
		TribeSessionSupport.disconnect(service);
	}

	static MicLiveState roomInfo() {
		return AppApplication.getInstance().getMessageBinder().getRoomInfo();
	}

	static TribeChatListener chatListener() {
		for (TribeEventListener l : TribeActivity.listeners) {
			if (l instanceof TribeChatListener) {
				return (TribeChatListener) l;
			}
		}
		return null;
	}

	/** 小红 in t1 with 阿明 (a peer) there, the mic in queue mode and nobody queued. */
	TribeChatActivity memberInRoom() throws Exception {
		service = RoomTestSupport.login("1002", "13800001002", "pw1002", "小红");
		peer = new RoomTestSupport.Peer("13800001001", "pw1001", "阿明", RoomTestSupport.ROOM);
		RoomTestSupport.resetMic(peer);
		room = RoomTestSupport.openT1();
		peer.next("ENTER");
		return TribeChatActivity.instance;
	}

	@Test
	public void aTurnNotTakenIsGivenUp() throws Exception {
		final TribeChatActivity chat = memberInRoom();
		View send = chat.findViewById(R.id.tribe_content_live_Message_send);
		send.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat.shareDialog != null && chat.shareDialog.isShowing();
			}
		});
		assertEquals(1, roomInfo().getMicMembers().size());
		// Her 30 s pass without a choice.
		new LiveTimeoutListener(chatListener(), RoomTestSupport.ROOM).onTick();
		assertFalse(chat.shareDialog.isShowing());
		assertEquals(R.drawable.n157, background(send));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return roomInfo().getMicMembers().isEmpty() && roomInfo().getChangeField() == 2;
			}
		});
	}

	/** One member queued for the mic, by a subject the peer sets. */
	static void queue(RoomTestSupport.Peer by, String id, String name, String nick) throws Exception {
		MicLiveState queued = new MicLiveState();
		TribeMember member = new TribeMember();
		member.setMemberId(id);
		member.setMemberName(name);
		member.setMemberNick(nick);
		member.setLiveState("");
		queued.addMicMember(member);
		queued.setTimestamp(System.currentTimeMillis());
		RoomTestSupport.subject(by, queued.toJson());
	}

	/** 阿明, t1's creator, in t1 with 小红 (a peer, under this nickname) queued for the mic. */
	TribeChatActivity ownerWithHerQueued(String nick) throws Exception {
		service = RoomTestSupport.login("1001", "13800001001", "pw1001", "阿明");
		peer = new RoomTestSupport.Peer("13800001002", "pw1002", "小红", RoomTestSupport.ROOM);
		queue(peer, "1002", "13800001002", nick);
		room = RoomTestSupport.openT1();
		waitFor(() -> roomInfo().getMicMembers().size() == 1);
		return TribeChatActivity.instance;
	}

	@Test
	public void del2012FromTheOwnerEmptiesTheQueue() throws Exception {
		final TribeChatActivity chat = ownerWithHerQueued("小红");
		chat.messageEditText.setText("del2012");
		chat.findViewById(R.id.tribe_content_live_Message_send).performClick();
		assertEquals("", chat.messageEditText.getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return roomInfo().getMicMembers().isEmpty() && roomInfo().getChangeField() == 198903;
			}
		});
		// Nothing went to the room as text.
		assertEquals(1, RoomTestSupport.rows(chat.liveMessageList));
	}

	@Test
	public void del2012FromAMemberIsPlainText() throws Exception {
		final TribeChatActivity chat = memberInRoom();
		queue(peer, "1001", "13800001001", "阿明");
		waitFor(() -> roomInfo().getMicMembers().size() == 1);
		chat.messageEditText.setText("del2012");
		chat.findViewById(R.id.tribe_content_live_Message_send).performClick();
		assertEquals("del2012", peer.next("TS").getValue("mText"));
		assertEquals(1, roomInfo().getMicMembers().size());
	}

	@Test
	public void aQueuedMemberWhoLeavesIsDropped() throws Exception {
		// A nickname with quotes still leaves the room's subject readable.
		ownerWithHerQueued("\"小红\"");
		peer.leave();
		peer = null;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return roomInfo().getMicMembers().isEmpty() && roomInfo().getChangeField() == 2;
			}
		});
	}

	@Test
	public void aLiveEndsItselfAfter300Seconds() throws Exception {
		final TribeChatActivity chat = memberInRoom();
		chat.findViewById(R.id.tribe_content_live_Message_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat.shareDialog != null && chat.shareDialog.isShowing();
			}
		});
		chat.shareDialog.findViewById(R.id.tribe_play_chose_dialog_item01).performClick();
		peer.next("ASTARTSUCC");
		TribeChatPlayProgressListener clock = new TribeChatPlayProgressListener(chat);
		clock.onElapsedUpdated(120);
		assertEquals("我 正在直播音频(180s)", chat.liveStatusText.getText().toString());
		clock.onElapsedUpdated(300);
		assertEquals("我 正在直播音频(0s)", chat.liveStatusText.getText().toString());
		assertEquals("STOP", peer.next("STOP").getValue("mLogo"));
	}
}
