package com.ixnetix;

import static com.ixnetix.RoomTestSupport.background;
import static com.ixnetix.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import com.adobe.rtmp.RtmpAPI;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/**
 * In a room whose mic is in queue mode a member (小红) grabs the mic, heads the
 * queue, gets her turn, picks audio and goes live: the creator (a Smack peer) sees her in the room
 * subject and her ASTARTSUCC, and hears her through the relay; then she stops.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGrabLiveTest {
	MessageService service;
	RoomTestSupport.Peer creator;
	ActivityController<TribeActivity> room;

	@Before
	public void setUp() throws Exception {
		AppHost.microphone();
		service = RoomTestSupport.login("1002", "13800001002", "pw1002", "小红");
		creator = new RoomTestSupport.Peer("13800001001", "pw1001", "阿明", RoomTestSupport.ROOM);
		// The mic starts in queue mode with nobody queued.
		RoomTestSupport.resetMic(creator);
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
		if (room != null) {
			room.pause().stop().destroy();
		}
		creator.leave();
		TribeSessionSupport.disconnect(service);
	}

	@Test
	public void grabTheMicGetTheTurnAndGoLive() throws Exception {
		room = RoomTestSupport.openT1();
		final TribeChatActivity chat = TribeChatActivity.instance;
		creator.next("ENTER");
		View send = chat.findViewById(R.id.tribe_content_live_Message_send);
		send.performClick();
		assertEquals("抢麦成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.n142, background(send));

		// The queue went out as the room subject, and coming back it gives her the turn.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat.shareDialog != null && chat.shareDialog.isShowing();
			}
		});
		String subject = creator.muc.getSubject();
		assertTrue(subject, subject.contains("\"memberName\":\"13800001002\""));
		assertEquals(View.VISIBLE, chat.videoStartButton.getVisibility());
		assertEquals("可以直播", chat.liveStatusText.getText().toString());

		// She picks audio: the relay gets her stream, the room her ASTARTSUCC and the live subject.
		int ear = RtmpAPI.CreateConnInfo();
		RtmpAPI.Connect(ear, "rtmp://stream.example:1935/sip/WN_1");
		RtmpAPI.StreamPlay(ear);
		chat.shareDialog.findViewById(R.id.tribe_play_chose_dialog_item01).performClick();
		DefaultPacketExtension live = creator.next("ASTARTSUCC");
		assertEquals("13800001002", live.getValue("fromUser"));
		assertEquals("我 正在直播音频", chat.liveStatusText.getText().toString());
		assertEquals(View.VISIBLE, chat.videoStopButton.getVisibility());
		final byte[] frame = new byte[4096];
		final int[] heard = new int[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				heard[0] += RtmpAPI.GetDataA(ear, frame, null) > 0 ? 1 : 0;
				return heard[0] >= 3;
			}
		});
		RtmpAPI.ReleaseConnInfo(ear);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				MicLiveState s = MicLiveState.fromJson(creator.muc.getSubject());
				return s != null && s.isLive() && s.getLiveState() == 1;
			}
		});
		assertEquals("13800001002", TribeChatActivity.liveUsername);

		chat.videoStopButton.performClick();
		assertEquals("STOP", creator.next("STOP").getValue("mLogo"));
		assertEquals("我 停止了音频直播", chat.liveStatusText.getText().toString());
		assertEquals(View.GONE, chat.videoStopButton.getVisibility());
	}
}
