/*
 * Logs in 阿明 as the app's user and a scripted member, 小红, in ROOM before each test, and tears both
 * down afterwards. open joins the room through the service binder and builds the experience screen
 * with the extras it reads. The tests reach its chat and mic pages through its activity manager by
 * reflection. players counts the relay's players on a stream through RtmpAPI's static fields,
 * which lets the demo test check that leaving closes the stream.
 */
package com.ixnetix;

import static com.ixnetix.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.adobe.rtmp.RtmpAPI;
import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The experience room (type 61, opened as TribeListActivity opens it). Room 163
 * lets the user try a live with a 60 s countdown; room 162 plays the audio demo from the relay.
 * Its chat sends to the room, and its mic list (toggled locally) takes a member's grab, assigns
 * her and follows her live.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomExpTest {
	/**
	 * The room that both the app's user and the member join; open passes it as roomJid.
	 */
	static final String ROOM = "t3@conference.im.example";
	MessageService service;
	RoomTestSupport.Peer member;
	ActivityController<TribeExpActivity> room;

	@Before
	public void setUp() throws Exception {
		service = RoomTestSupport.login("1001", "13800001001", "pw1001", "阿明");
		member = new RoomTestSupport.Peer("13800001002", "pw1002", "小红", ROOM);
	}

	@After
	public void tearDown() {
		if (room != null) {
			room.pause().stop().destroy();
		}
		member.leave();
		TribeSessionSupport.disconnect(service);
	}

	ActivityController<TribeExpActivity> open(String roomId) {
		// The app's user joins through the binder before the screen is built, so a failed join
		// fails the test here.
		assertTrue(AppApplication.getInstance().getServiceBinder().joinRoom(ROOM));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeExpActivity.class);
		intent.putExtra("roomId", roomId);
		intent.putExtra("roomJid", ROOM);
		intent.putExtra("roomName", "体验部落");
		intent.putExtra("createUser", "13800001001");
		intent.putExtra("musicUrl", "");
		intent.putExtra("description", "体验直播");
		intent.putExtra("typeId", "61");
		intent.putExtra("typeName", "体验");
		intent.putExtra("face", "http://www.tribe-site.example/tribe/3.png");
		ActivityController<TribeExpActivity> c = Robolectric.buildActivity(TribeExpActivity.class, intent).setup();
		// Lets the screen's start-up work run before the test touches its pages.
		RoomTestSupport.idle();
		return c;
	}

	static int players(String stream) {
		// Reads the static players map, keyed by stream name, and counts under its lock so the
		// count is not taken during an update; an absent key counts as 0.
		Map<String, List<?>> players = ReflectionHelpers.getStaticField(RtmpAPI.class, "players");
		synchronized (ReflectionHelpers.getStaticField(RtmpAPI.class, "lock")) {
			return players.get(stream) == null ? 0 : players.get(stream).size();
		}
	}

	@Test
	public void tryALiveChatAndRunTheMicList() throws Exception {
		room = open("163");
		LocalActivityManager pages = ReflectionHelpers.getField(room.get(), "activityManager");
		// Pages are looked up by id: new for chat and mic for the mic list.
		final TribeExpChatActivity chat = (TribeExpChatActivity) pages.getActivity("new");
		final TribeExpMicMembersActivity mic = (TribeExpMicMembersActivity) pages.getActivity("mic");

		// Room 163 offers the try-out live at once; audio shows the gif and counts down 60 s.
		chat.playChoiceDialog.findViewById(R.id.tribe_play_chose_dialog_item01).performClick();
		assertEquals("我 正在直播音频", chat.videoText.getText().toString());
		assertEquals(View.VISIBLE, chat.currentAudioGifArea.getVisibility());
		// An elapsed 45 s of the 60 s countdown leaves 15, shown as (15s); at 60 the live stops
		// and the start button returns.
		new CountdownTickListener(chat).onElapsedUpdated(45);
		assertEquals("我 正在直播音频(15s)", chat.videoText.getText().toString());
		new CountdownTickListener(chat).onElapsedUpdated(60);
		assertEquals("我 停止了音频直播", chat.videoText.getText().toString());
		assertEquals(View.GONE, chat.currentAudioGifArea.getVisibility());
		assertEquals(View.VISIBLE, chat.videoStartButton.getVisibility());

		chat.messageText.setText("体验一下");
		chat.findViewById(R.id.tribe_content_live_Message_send).performClick();
		// Text sent from the chat page reaches the member as a TS message.
		assertEquals("体验一下", member.next("TS").getValue("mText"));
		// Her own entry came back as the welcome tip; then her text.
		assertEquals(2, chat.liveList.getAdapter().getCount());
		assertEquals("体验一下 ", RoomTestSupport.lastRow(chat.liveList));

		// The experience toggle is local: nothing goes to the room.
		mic.openCloseArea.performClick();
		assertEquals("关闭抢麦", mic.openCloseTxt.getText().toString());
		assertEquals("开启抢麦成功", ShadowToast.getTextOfLatestToast());

		// The member's MIC grab fills the mic list with one row.
		member.group("MIC", "", "");
		final ListView list = (ListView) mic.findViewById(R.id.weblistView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// Tapping an idle member asks whether to assign her; confirming sends START and records
		// her nick as selected.
		shadowOf(list).performItemClick(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("指派小红直播？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		member.next("START");
		assertEquals("小红", mic.selectedNick);

		// ASTARTSUCC from her marks her row as live.
		member.group("ASTARTSUCC", "", "");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomTestSupport.row(list, 0, R.id.web_qmlisttxt).equals("小红 | 正在直播");
			}
		});
		// Interrupting her live sends STOP and empties the list.
		shadowOf(list).performItemClick(0);
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("小红正在直播，是否中断？", shadowOf(confirm).getMessage().toString());
		// Confirming the interruption also clears the selected nick.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		member.next("STOP");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(null, mic.selectedNick);
	}

	@Test
	public void audioDemoPlaysFromTheRelay() throws Exception {
		room = open("162");
		LocalActivityManager pages = ReflectionHelpers.getField(room.get(), "activityManager");
		TribeExpChatActivity chat = (TribeExpChatActivity) pages.getActivity("new");
		// Room 162 starts the audio demo at once, with one player on filelive/WN_162.
		assertEquals("语音体验中", chat.currentPlayUsername.getText().toString());
		assertEquals(View.VISIBLE, chat.currentAudioGifArea.getVisibility());
		assertEquals(1, players("filelive/WN_162"));
		// Leaving the room (menu 6) closes the demo's stream.
		TribeExpChatActivity.itemFilter.filter(new com.fenravel.PickerItem(R.drawable.n210, "退出部落", Integer.valueOf(6)), 6);
		// The stream closes asynchronously, so the count is polled until it drops to 0.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return players("filelive/WN_162") == 0;
			}
		});
	}
}
