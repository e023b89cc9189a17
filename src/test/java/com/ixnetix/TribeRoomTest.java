/*
 * Signs in user 1001, creates a new tribe and finds it through the search list. It then adds
 * members 1002 and 1003 through the web API and clicks the list row, and the room screen is built
 * from the intent that click started. creatorRemovesMembers reaches the pages through the room's
 * LocalActivityManager field and drives the member page's delete bar.
 * menuOffersCreatorItemsAndExit opens the room menu and picks from it. shownMenu finds the menu by
 * scanning window roots for a ListView of PickerItems, newest window first.
 */
package com.ixnetix;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenravel.PickerItem;
import com.fenravel.PopupMenu;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.api.TribeMemberWebApi;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;
import com.ixnetix.pocketlife.utils.GlobalData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The creator enters his tribe from the list; the room screen holds the three
 * pages, its menu and the member page, where he removes members.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeRoomTest {
	MessageService service;
	/**
	 * The controller is kept so a test can destroy the room and check what its teardown leaves.
	 */
	ActivityController<TribeActivity> room;
	/**
	 * The tribe from row 0 of the search; its id, jid and face are what the menu's intents must
	 * carry.
	 */
	TribeInfo tribe;

	@Before
	public void setUp() throws Exception {
		standin.Backend.ensureRunning();
		// Login comes first because the tribe is created by the logged-in user.
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
		// Must come before the room is set up, since the room embeds its pages through
		// LocalActivityManager.
		TribeTestSupport.allowEmbeddedActivities();
		// The returned name is unique per run and serves as the search keyword.
		String name = TribeTestSupport.createTribe("0");
		service = TribeSessionSupport.connect();
		TribeListActivity list = TribeTestSupport.search(name);
		ListView listView = (ListView) list.findViewById(R.id.tribe_list2);
		// The search waited for exactly one row, so row 0 is the new tribe.
		tribe = (TribeInfo) listView.getAdapter().getItem(0);
		// Each call returns 1 for one member added; with the creator this makes the three members
		// waited for below.
		assertEquals(1, TribeMemberWebApi.addTribeMember(tribe.getTribeId(), "1002"));
		assertEquals(1, TribeMemberWebApi.addTribeMember(tribe.getTribeId(), "1003"));
		shadowOf(listView).performItemClick(0);
		Intent intent = TribeSessionSupport.started(TribeActivity.class);
		room = Robolectric.buildActivity(TribeActivity.class, intent).setup();
	}

	@After
	public void tearDown() {
		TribeSessionSupport.disconnect(service);
	}

	/** The list of the PopupMenu the screen showed last (its rows are PickerItems). */
	static ListView shownMenu() {
		// Idling first lets the menu's posted show work finish so its window is registered.
		shadowOf(Looper.getMainLooper()).idle();
		// WindowManagerGlobal's mViews holds the root view of every window now added.
		List<View> roots = ReflectionHelpers.getField(
				ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
		// Scanning from the end picks the most recently added window, so a menu opened again is
		// found over an older one.
		for (int i = roots.size() - 1; i >= 0; i--) {
			ListView menu = menuIn(roots.get(i));
			if (menu != null) {
				return menu;
			}
		}
		throw new AssertionError("no menu shown");
	}

	/**
	 * Depth-first, children in order; a ListView counts only if its adapter is non-empty and its
	 * first item is a PickerItem, so empty or unrelated lists are passed over. Null means no such
	 * list under the view.
	 */
	static ListView menuIn(View view) {
		if (view instanceof ListView && ((ListView) view).getAdapter() != null
				&& ((ListView) view).getAdapter().getCount() > 0
				&& ((ListView) view).getAdapter().getItem(0) instanceof PickerItem) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView menu = menuIn(((ViewGroup) view).getChildAt(i));
				if (menu != null) {
					return menu;
				}
			}
		}
		return null;
	}

	@Test
	public void creatorRemovesMembers() throws Exception {
		TribeActivity activity = room.get();
		// The pages are embedded activities kept under the ids My, mic and new.
		LocalActivityManager pages = ReflectionHelpers.getField(activity, "activityManager");
		final TribeMembersActivity members = (TribeMembersActivity) pages.getActivity("My");
		// Each page keeps its own activity alive.
		assertTrue(pages.getActivity("mic") instanceof TribeMicMembersActivity);
		assertFalse(pages.getActivity("mic").isFinishing());
		assertTrue(pages.getActivity("new") instanceof TribeChatActivity);
		// The members load in the background; the wait ends once the adapter exists with all three
		// rows.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return members.memberAdapter != null && members.memberAdapter.getCount() == 3;
			}
		});
		// Members in the room come first.
		assertEquals("13800001001", ((TribeMember) members.memberAdapter.getItem(0)).getMemberName());

		// On page 2 the room shows its delete-member box.
		activity.viewPager.setCurrentItem(2);
		assertEquals(View.VISIBLE, activity.deleteMemberBox.getVisibility());
		activity.deleteMemberBox.performClick();
		assertEquals(View.VISIBLE, members.findViewById(R.id.tribe_delmember_bar).getVisibility());
		members.findViewById(R.id.tribe_delmember_select_button).performClick();
		// After select, the creator's row stays unmarked; the count falling from 3 to 1 below
		// shows the two added members were the ones removed.
		assertFalse(((TribeMember) members.memberAdapter.getItem(0)).getBool());
		members.findViewById(R.id.tribe_delmember_delete_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Removal ends with the toast 删除成功 and only the creator left.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "删除成功".equals(ShadowToast.getTextOfLatestToast()) && members.memberAdapter.getCount() == 1;
			}
		});
	}

	@Test
	public void menuOffersCreatorItemsAndExit() throws Exception {
		TribeActivity activity = room.get();
		activity.findViewById(R.id.imgcontent).performClick();
		ListView menu = shownMenu();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			texts.add(((PickerItem) menu.getAdapter().getItem(i)).text);
		}
		// The creator's five items in this order; positions 3, 2 and 4 below are 邀请好友, 发布公告 and
		// 退出部落.
		assertEquals("[私密聊天, 开启音乐, 发布公告, 邀请好友, 退出部落]", texts.toString());

		menu.performItemClick(null, 3, 3);
		Intent invite = TribeSessionSupport.started(TribeInviteActivity.class);
		assertEquals(TribeInviteActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals(tribe.getTribeId(), invite.getStringExtra("roomId"));
		assertEquals(tribe.getTribeJid(), invite.getStringExtra("roomJid"));

		// The menu is opened again before each choice, and shownMenu returns the newest one.
		activity.findViewById(R.id.imgcontent).performClick();
		shownMenu().performItemClick(null, 2, 2);
		Intent write = TribeSessionSupport.started(TribeAnnouncementWriteActivity.class);
		assertEquals(TribeAnnouncementWriteActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(tribe.getFace(), write.getStringExtra("roomFace"));

		activity.findViewById(R.id.imgcontent).performClick();
		shownMenu().performItemClick(null, 4, 4);
		// 退出部落 finishes the room.
		assertTrue(activity.isFinishing());
		room.destroy();
		// Idling after destroy runs the room's posted teardown, after which GlobalData.service is
		// null.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(GlobalData.service);
	}
}
