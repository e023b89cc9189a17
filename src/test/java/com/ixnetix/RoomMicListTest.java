package com.ixnetix;

import static com.ixnetix.RoomTestSupport.lastRow;
import static com.ixnetix.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.adobe.rtmp.RtmpAPI;
import com.ixnetix.pocketlife.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The creator (阿明) opens mic grabbing on the mic page, a member
 * (小红, a Smack peer) grabs, the creator assigns her the live, she goes live and he watches her
 * stream from the relay until she stops.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMicListTest extends RoomSessionTest {
	static int players(String stream) {
		Map<String, List<?>> players = ReflectionHelpers.getStaticField(RtmpAPI.class, "players");
		synchronized (ReflectionHelpers.getStaticField(RtmpAPI.class, "lock")) {
			return players.get(stream) == null ? 0 : players.get(stream).size();
		}
	}

	static boolean hasRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(RoomTestSupport.row(list, i, R.id.tribe_content_live_text))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void openGrabAssignAndWatch() throws Exception {
		room = RoomTestSupport.openT1();
		LocalActivityManager pages = ReflectionHelpers.getField(room.get(), "activityManager");
		final TribeMicMembersActivity mic = (TribeMicMembersActivity) pages.getActivity("mic");
		final TribeChatActivity chat = TribeChatActivity.instance;
		member.next("ENTER");
		assertEquals(View.VISIBLE, mic.toggleArea.getVisibility());
		assertEquals(View.VISIBLE, chat.videoStartButton.getVisibility());

		mic.toggleArea.performClick();
		member.next("BEGIN");
		assertEquals("开启抢麦成功", ShadowToast.getTextOfLatestToast());
		assertEquals("关闭抢麦", mic.toggleText.getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return com.ixnetix.pocketlife.AppApplication.getInstance().getMessageBinder().getRoomInfo().isOpenMic();
			}
		});

		// She grabs: a row on the mic page, a tip in the chat.
		member.group("MIC", "", "");
		final ListView list = (ListView) mic.findViewById(R.id.weblistView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals("小红", RoomTestSupport.row(list, 0, R.id.web_qmlisttxt));
		assertEquals("小红抢麦成功 ", lastRow(chat.liveMessageList));

		// He assigns her: START goes to her directly.
		shadowOf(list).performItemClick(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("指派小红直播？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		member.next("START");
		assertEquals("小红", mic.currentSpeaker.getMemberNick());

		// She goes live: her row is marked, and his chat page plays her stream.
		int voice = RtmpAPI.CreateConnInfo();
		RtmpAPI.Connect(voice, "rtmp://media.example:1935/sip/WN_1");
		RtmpAPI.StreamRecord(voice);
		member.group("ASTARTSUCC", "", "");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomTestSupport.row(list, 0, R.id.web_qmlisttxt).equals("小红 | 正在直播")
						&& players("sip/WN_1") == 1;
			}
		});
		assertEquals("小红开始直播语音 ", lastRow(chat.liveMessageList));
		assertEquals("小红正在语音直播中···", chat.currentPlayUsername.getText().toString());
		assertEquals(View.VISIBLE, chat.currentAudioGifArea.getVisibility());
		assertTrue(chat.liveStatusText.getText().toString().startsWith("小红 正在直播语音"));
		assertEquals("13800001002", TribeChatActivity.liveUsername);

		// She stops: the creator reopens grabbing for the next one (its tip closes the chat).
		member.group("STOP", "", "");
		RtmpAPI.ReleaseConnInfo(voice);
		member.next("BEGIN");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hasRow(chat.liveMessageList, "小红停止直播语音 ") && lastRow(chat.liveMessageList).equals("抢麦开始 ");
			}
		});
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("小红 停止了音频直播", chat.liveStatusText.getText().toString());
		assertEquals(View.GONE, chat.currentAudioGifArea.getVisibility());
		assertEquals(null, TribeChatActivity.liveUsername);
	}
}
