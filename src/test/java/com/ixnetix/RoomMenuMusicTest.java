package com.ixnetix;

import static com.ixnetix.RoomTestSupport.lastRow;
import static com.ixnetix.RoomTestSupport.rows;
import static com.ixnetix.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.fenravel.PickerItem;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.PlayServiceBinder;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Entering the room starts its background music; another member's live pauses
 * it, and it comes back when the live ends unless the user turned music off in the room menu. The
 * menu's private-chat view shows only private messages, the hall all of them, and exit first
 * closes an open emoji grid.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMenuMusicTest {
	MessageService service;
	RoomTestSupport.Peer creator;
	ActivityController<TribeActivity> room;
	PlayServiceBinder music;

	@Before
	public void setUp() throws Exception {
		service = RoomTestSupport.login("1002", "13800001002", "pw1002", "小红");
		music = RoomTestSupport.music();
		creator = new RoomTestSupport.Peer("13800001001", "pw1001", "阿明", RoomTestSupport.ROOM);
		RoomTestSupport.resetMic(creator);
	}

	@After
	public void tearDown() {
		if (room != null) {
			room.pause().stop().destroy();
		}
		creator.leave();
		TribeSessionSupport.disconnect(service);
	}

	static boolean menu(int code) {
		return TribeChatActivity.itemFilter.filter(new PickerItem(R.drawable.n206, "", Integer.valueOf(code)), 0);
	}

	@Test
	public void musicPausesForALiveAndTheMenuFilters() throws Exception {
		room = RoomTestSupport.openT1();
		final TribeChatActivity chat = TribeChatActivity.instance;
		creator.next("ENTER");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return music.isPlaying();
			}
		});
		assertEquals("WN_1", music.getPlayUrl());

		// 阿明 goes live: her music pauses; he stops: it plays again.
		creator.group("ASTARTSUCC", "", "");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return music.isPaused();
			}
		});
		assertEquals("阿明 正在直播语音", chat.liveStatusMessage);
		creator.group("STOP", "", "");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !music.isPaused() && "阿明 停止了音频直播".equals(chat.liveStatusText.getText().toString());
			}
		});

		// With music turned off in the menu, the next live's end leaves it paused.
		menu(3);
		creator.group("ASTARTSUCC", "", "");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return music.isPaused();
			}
		});
		creator.group("STOP", "", "");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "阿明 停止了音频直播".equals(chat.liveStatusText.getText().toString())
						&& "阿明停止直播语音 ".equals(lastRow(chat.liveMessageList));
			}
		});
		assertTrue(music.isPaused());

		// Private view: only the private message; the hall: the room text too.
		creator.group("TS", "大家好", "");
		creator.direct("13800001002", "PR", "悄悄话");
		final ListView list = chat.liveMessageList;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "悄悄话 ".equals(lastRow(list));
			}
		});
		menu(1);
		assertEquals(1, rows(list));
		assertEquals("悄悄话 ", lastRow(list));
		// Room text is not shown while in the private view.
		creator.group("TS", "还有人吗", "");
		RoomTestSupport.settle(1500);
		assertEquals("悄悄话 ", lastRow(list));
		menu(2);
		assertEquals(3, rows(list));
		assertEquals("大家好 ", RoomTestSupport.row(list, 0, R.id.tribe_content_live_text));

		// Exit closes the open emoji grid first, then releases the page.
		chat.imageButton.performClick();
		assertEquals(View.VISIBLE, chat.faceGrid.getVisibility());
		assertTrue(menu(6));
		assertEquals(View.GONE, chat.faceGrid.getVisibility());
		assertFalse(menu(6));
	}
}
