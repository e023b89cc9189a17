package com.ixnetix;

import static com.ixnetix.RoomTestSupport.background;
import static com.ixnetix.RoomTestSupport.lastRow;
import static com.ixnetix.RoomTestSupport.rows;
import static com.ixnetix.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravel.PickerItem;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A member (小红) opens the room where its creator (阿明, played through Smack)
 * is; the chat page announces the entry, her text goes to the room, and the creator's room text,
 * private text, entry and exit show as rows.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
	MessageService service;
	RoomTestSupport.Peer creator;
	ActivityController<TribeActivity> room;

	@Before
	public void setUp() throws Exception {
		service = RoomTestSupport.login("1002", "13800001002", "pw1002", "小红");
		creator = new RoomTestSupport.Peer("13800001001", "pw1001", "阿明", RoomTestSupport.ROOM);
	}

	@After
	public void tearDown() {
		if (room != null) {
			room.pause().stop().destroy();
		}
		creator.leave();
		TribeSessionSupport.disconnect(service);
	}

	@Test
	public void chatInTheRoom() throws Exception {
		room = RoomTestSupport.openT1();
		final TribeChatActivity chat = TribeChatActivity.instance;
		assertNotNull(chat);
		// The page announced the entry to the room.
		DefaultPacketExtension enter = creator.next("ENTER");
		assertEquals("小红", enter.getValue("fromNick"));
		// The owner is the creator (role 1 and in the room), so no start button for her; the
		// send button offers the grab until she types.
		assertEquals("13800001001", chat.ownerName);
		assertEquals(View.GONE, chat.videoStartButton.getVisibility());
		View send = chat.findViewById(R.id.tribe_content_live_Message_send);
		assertEquals(R.drawable.n157, background(send));
		chat.messageEditText.setText("大家好");
		assertEquals(R.drawable.n142, background(send));
		send.performClick();
		assertEquals("大家好", creator.next("TS").getValue("mText"));
		final ListView list = chat.liveMessageList;
		// Her own entry came back from the room as the type's welcome tip, then her text.
		assertEquals("欢迎来听歌 ", RoomTestSupport.row(list, 0, R.id.tribe_content_live_text));
		assertEquals(2, rows(list));
		assertEquals("大家好 ", lastRow(list));
		assertEquals("", chat.messageEditText.getText().toString());

		// She picks 阿明 as the target (the picker lists everyone, then the online members) and
		// writes to him privately, with an emoji from the grid.
		chat.findViewById(R.id.tribe_content_live_Message_private).performClick();
		ListView picker = (ListView) chat.liveWidget.getContentView();
		assertEquals(2, picker.getAdapter().getCount());
		assertEquals("所有人", ((PickerItem) picker.getAdapter().getItem(0)).text);
		assertEquals("阿明", ((PickerItem) picker.getAdapter().getItem(1)).text);
		shadowOf(picker).performItemClick(1);
		assertEquals("对阿明说", chat.messageEditText.getHint().toString());
		chat.imageButton.performClick();
		assertEquals(View.VISIBLE, chat.faceGrid.getVisibility());
		shadowOf(chat.faceGrid).performItemClick(0);
		String face = chat.messageEditText.getText().toString();
		assertTrue(face, face.matches("\\[[a-z0-9_]+\\]"));
		chat.messageEditText.append("你好");
		send.performClick();
		DefaultPacketExtension pr = creator.next("PR");
		assertEquals(face + "你好", pr.getValue("mText"));
		assertEquals("小红", pr.getValue("fromNick"));
		assertEquals(3, rows(list));
		assertEquals("阿明", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tribe_content_live_name))
				.getText().toString().replaceAll(".* 对 (.*) 说", "$1"));

		creator.group("TS", "欢迎小红", "");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 4;
			}
		});
		assertEquals("欢迎小红 ", lastRow(list));
		assertEquals("阿明", RoomTestSupport.row(list, 3, R.id.tribe_content_live_name));

		creator.direct("13800001002", "PR", "悄悄话");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 5;
			}
		});
		assertEquals("悄悄话 ", lastRow(list));

		creator.group("OUT", "", "");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 6;
			}
		});
		assertEquals("阿明 离开了部落 ", lastRow(list));
	}
}
