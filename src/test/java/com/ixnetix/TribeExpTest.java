/*
 * Runs one end-to-end flow against the local backend. Creator 1001 makes a class-61 tribe, then
 * user 1003 logs in, connects the message service, finds the tribe by name and taps it, which must
 * start TribeExpActivity. The room is built from that intent and checked for its header ID, three
 * pager pages, a two-row member page with the user first, delivery of a room broadcast to
 * registered TribeEventListeners, and the refresh toast. The service connected in the test is
 * disconnected in tearDown.
 */
package com.ixnetix;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.api.TribeSaveChecker;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A tribe of the experience class (61) is joined and opens the experience room,
 * whose member page lists the members and reloads from the header button.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeExpTest {
	/**
	 * Assigned only after connect in the test, so it is still null in tearDown if the test fails
	 * before that point.
	 */
	MessageService service;

	@After
	public void tearDown() {
		TribeSessionSupport.disconnect(service);
	}

	@Test
	public void experienceTribeOpensExperienceRoom() throws Exception {
		standin.Backend.ensureRunning();
		// The creator logs in first so createTribe runs as 1001. The second login switches the
		// session to 1003, so the tap below reaches a tribe that user did not create.
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
		// Type id 61 is the class the list row is later asserted to carry. The returned name is
		// the key the search looks up.
		String name = TribeTestSupport.createTribe("61", "0");
		TribeSessionSupport.login("1003", "13800001003", "pw1003", "新来的");
		TribeTestSupport.allowEmbeddedActivities();
		service = TribeSessionSupport.connect();
		TribeListActivity list = TribeTestSupport.search(name);
		ListView listView = (ListView) list.findViewById(R.id.tribe_list2);
		// Row 0 is taken as the created tribe, relying on the search for its name returning it
		// first.
		TribeInfo tribe = (TribeInfo) listView.getAdapter().getItem(0);
		assertEquals("61", tribe.getTribeType().getTypeId());
		// After this click the membership check for the tribe must hold and the room activity must
		// have been started.
		shadowOf(listView).performItemClick(0);

		// started yields the intent of the started activity of that class. The room is built from
		// that very intent, so it receives the tribe extras.
		Intent intent = TribeSessionSupport.started(TribeExpActivity.class);
		assertEquals(TribeExpActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(TribeSaveChecker.checkMembers(tribe.getTribeId()));
		TribeExpActivity room = Robolectric.buildActivity(TribeExpActivity.class, intent).setup().get();
		assertEquals("[ID:" + tribe.getTribeJid().split("@")[0] + "]",
				((TextView) room.findViewById(R.id.wbl_gridview_headId)).getText().toString());
		assertEquals(3, ((ViewPager) room.findViewById(R.id.tribe_vPager)).getAdapter().getCount());

		// The pager pages are embedded activities, so the member page is fetched from the room's
		// activityManager field under the id My.
		LocalActivityManager pages = ReflectionHelpers.getField(room, "activityManager");
		final TribeExpMembersActivity members = (TribeExpMembersActivity) pages.getActivity("My");
		// Members load asynchronously, so this polls until the adapter exists and holds two rows,
		// the creator and the new member.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return members.adapter != null && members.adapter.getCount() == 2;
			}
		});
		// The user is in the room, so his row comes first.
		assertEquals("13800001003", ((TribeMember) members.adapter.getItem(0)).getMemberName());
		// Room events reach the listeners the pages registered.
		final List<String> heard = new ArrayList<String>();
		// A dynamic proxy records every callback as method name plus argument list. Any
		// TribeEventListener method can then be matched as a string, such as
		// onRoomMessage[13800001001, 阿明, 大家好].
		TribeActivity.addListener((TribeEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { TribeEventListener.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						heard.add(method.getName() + Arrays.toString(args));
						return null;
					}
				}));
		// The room message is broadcast with the extras the room reads. fromUser, fromNick and
		// mText are expected back, in that order, as the onRoomMessage arguments.
		room.sendBroadcast(new Intent("com.ixnetix.wbl.action.WN_BROADCAST").putExtra("mType", "WN")
				.putExtra("mLogo", "TS").putExtra("roomJid", tribe.getTribeJid()).putExtra("fromUser", "13800001001")
				.putExtra("fromNick", "阿明").putExtra("mText", "大家好"));
		// Runs the queued receiver work on the main looper before the recorded calls are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The recorded list is the failure message, so a mismatch shows what was actually heard.
		assertTrue(heard.toString(), heard.contains("onRoomMessage[13800001001, 阿明, 大家好]"));

		// The reload after the header button finishes later, so the test polls for the 已更新 toast
		// instead of asserting it at once.
		room.findViewById(R.id.imgrefresh).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已更新".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
