package com.ixnetix;

import static com.ixnetix.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.api.TribeVideoLoader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The room's owner (阿明) goes live with video and one-key share on; a member (小红,
 * a Smack peer) gets his VSTARTSUCC and the live subject. A phone call ends the live: STOP goes to
 * the room and the shared video is posted to the tribe's videos on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomOwnerLiveTest extends RoomSessionTest {
	@Test
	public void ownerGoesLiveWithVideoAndACallEndsIt() throws Exception {
		room = RoomTestSupport.openT1();
		final TribeChatActivity chat = TribeChatActivity.instance;
		member.next("ENTER");
		chat.videoStartButton.performClick();
		assertEquals("提示，首领直播！请选择模式",
				((android.widget.TextView) chat.shareDialog.findViewById(R.id.tribe_play_chose_dialog_title)).getText().toString());
		chat.shareDialog.findViewById(R.id.tribe_play_chose_dialog_item00).performClick();
		chat.shareDialog.findViewById(R.id.tribe_play_chose_dialog_item02).performClick();

		DefaultPacketExtension live = member.next("VSTARTSUCC");
		String ts = live.getValue("sessionId");
		assertEquals(chat.videoTimestamp, ts);
		assertEquals("我 正在直播视频", chat.liveStatusText.getText().toString());
		assertEquals(View.VISIBLE, chat.liveVideoLayout.getVisibility());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				MicLiveState s = MicLiveState.fromJson(member.muc.getSubject());
				return s != null && s.isLive() && s.getLiveState() == 2;
			}
		});
		assertTrue(member.muc.getSubject(), member.muc.getSubject().contains("mp4:WN_1_" + ts));

		// The phone rings.
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000000");
		member.next("STOP");
		assertEquals("我 停止了视频直播", chat.liveStatusText.getText().toString());
		assertEquals(View.VISIBLE, chat.videoStartButton.getVisibility());
		assertTrue(chat.flagO);

		// One-key share posted the recording to the tribe's videos.
		List<Map<String, String>> videos = TribeVideoLoader.loadTribeVideos("0", "10");
		Map<String, String> shared = null;
		for (Map<String, String> v : videos) {
			if (("mp4:WN_1_" + ts).equals(v.get("videoLink"))) {
				shared = v;
			}
		}
		assertTrue(String.valueOf(videos), shared != null);
		assertEquals("微部落 音乐之家 一键分享的视频", shared.get("description"));
		assertEquals("音乐之家", shared.get("roomName"));
	}
}
