/*
 * Robolectric tests for the shared-post feeds, run as user 1001 after setUp has called the backend
 * helper. Helpers save a UserInfo through AppConfig and publish posts as another user with
 * MicroBoPusher. They open a feed screen and poll until its ShareListFragment has rows, then
 * compare the list with the server and with the MicroBoDao cache. The tests cover the hot feed,
 * paging through the footer, opening a post, long-press delete and favour, and a post that was
 * deleted on the server.
 */
package com.fenravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.ixnetix.ShareAllFragment;
import com.ixnetix.ShareDetailActivity;
import com.ixnetix.ShareHotActivity;
import com.ixnetix.ShareNewActivity;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.api.HotTopicLoader;
import com.ixnetix.pocketlife.model.api.MicroBoPusher;
import com.ixnetix.pocketlife.model.api.TopicWebApi;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.MicroBoDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The post feeds (server, cache, paging), opening a post and the long-press actions. */
@RunWith(RobolectricTestRunner.class)
public class ShareFeedTest {

	@Before
	public void setUp() throws Exception {
		standin.Backend.ensureRunning();
		login("1001", "13800001001", "阿明");
	}

	/**
	 * Saves a UserInfo as the current user, with the phone also used as the username and an empty
	 * face.
	 */
	static void login(String uid, String phone, String nick) {
		UserInfo user = new UserInfo();
		user.setUID(uid);
		user.setUSERNAME(phone);
		user.setPHONE(phone);
		user.setNICKNAME(nick);
		user.setFACE("");
		AppConfig.saveUserInfo(user);
	}

	/**
	 * Polls up to 400 times with 25 ms sleeps, about 10 s plus idling time. Each round first
	 * drains the main looper so posted UI updates land before the condition is read. If the
	 * condition never holds, the method fails with an AssertionError.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("condition not reached");
	}

	/**
	 * Publishes text as another user by saving that user, then restores the previous one so the
	 * test keeps acting as itself. A push result other than "1" fails the test before the restore,
	 * and setUp logs in again before the next test. Returns text so callers can find the row
	 * later.
	 */
	static String post(String uid, String phone, String nick, String text) {
		UserInfo me = AppConfig.getUserInfo();
		login(uid, phone, nick);
		MicroBoInfo info = new MicroBoInfo();
		info.setContent(text);
		assertEquals("1", MicroBoPusher.pushMicroBo(info, "0"));
		AppConfig.saveUserInfo(me);
		return text;
	}

	/**
	 * Builds the screen, takes the fragment placed in android.R.id.content and waits until it has
	 * data and its listShown flag is set.
	 */
	static ShareListFragment feed(Class<? extends android.support.v4.app.FragmentActivity> screen) throws Exception {
		android.support.v4.app.FragmentActivity activity = Robolectric.buildActivity(screen).setup().get();
		final ShareListFragment fragment = (ShareListFragment) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		waitFor(() -> fragment.dataList != null && fragment.dataList.size() > 0 && fragment.listShown);
		return fragment;
	}

	/**
	 * Returns the index of the first row whose content equals text, or -1 if none does. Callers
	 * add a nanoTime suffix, so a match is the one post they published.
	 */
	static int row(ShareListFragment fragment, String text) {
		for (int i = 0; i < fragment.dataList.size(); i++) {
			if (text.equals(fragment.dataList.get(i).getContent())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Counts cached rows for typeId: every row when tid is null, otherwise only rows whose tid
	 * column equals tid. The cursor and helper are closed before returning.
	 */
	static int cached(String typeId, String tid) {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		Cursor c = new MicroBoDao(helper.getWritableDatabase()).queryByTypeId(typeId);
		int n = 0;
		while (c.moveToNext()) {
			if (tid == null || tid.equals(c.getString(c.getColumnIndex("tid")))) {
				n++;
			}
		}
		c.close();
		helper.close();
		return n;
	}

	@Test
	public void hotFeedComesFromTheServerAndFillsTheCache() throws Exception {
		ShareListFragment fragment = feed(ShareHotActivity.class);
		assertTrue(fragment instanceof ShareAllFragment);
		// Loads the first page straight from the server with the same page size, so the row count
		// and the first tid must match what the fragment shows.
		List<MicroBoInfo> hot = HotTopicLoader.loadHotTopics("0", AppConfig.defaultPageSize);
		assertEquals(hot.size(), fragment.dataList.size());
		assertEquals(hot.get(0).getTid(), fragment.dataList.get(0).getTid());
		// Type id "0" is the cache read for the hot feed, and every shown row must have been
		// written to it.
		assertEquals(fragment.dataList.size(), cached("0", null));
		// the next visit reads the cache first
		ShareListFragment again = feed(ShareHotActivity.class);
		assertEquals(fragment.dataList.size(), again.dataList.size());
	}

	@Test
	public void newFeedPagesWithTheFooter() throws Exception {
		// Eleven posts, more than the 10 rows asserted for the first page, so a second page
		// exists.
		for (int i = 0; i < 11; i++) {
			post("1002", "13800001002", "小红", "翻页" + i + "-" + System.nanoTime());
		}
		final ShareListFragment fragment = feed(ShareNewActivity.class);
		assertEquals(10, fragment.dataList.size());
		assertEquals(1, fragment.listView.getFooterViewsCount());
		// The footer click loads the next page. Collecting tids into a set then checks that the
		// appended rows repeat none of the first page.
		fragment.footView.performClick();
		waitFor(() -> fragment.dataList.size() > 10);
		Set<String> tids = new HashSet<String>();
		for (MicroBoInfo m : fragment.dataList) {
			tids.add(m.getTid());
		}
		assertEquals(fragment.dataList.size(), tids.size());
	}

	@Test
	public void tappingAPostOpensItsDetail() throws Exception {
		ShareListFragment fragment = feed(ShareHotActivity.class);
		String tid = fragment.dataList.get(0).getTid();
		// The detail screen may start after background work, so the test polls for a started
		// intent before taking it.
		fragment.onItemClicked(0);
		final android.app.Activity screen = fragment.getActivity();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShareDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The tapped post travels as the serializable "data" extra.
		assertEquals(tid, ((MicroBoInfo) detail.getSerializableExtra("data")).getTid());
	}

	@Test
	public void ownPostCanBeDeletedByLongPress() throws Exception {
		String text = post("1001", "13800001001", "阿明", "要删的" + System.nanoTime());
		final ShareListFragment fragment = feed(ShareNewActivity.class);
		final int row = row(fragment, text);
		final String tid = fragment.dataList.get(row).getTid();
		// A long press on the user's own post offers four actions. Item 3 asks for confirmation,
		// and the positive button deletes the post.
		fragment.onItemLongPressed(row);
		AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, actions.getListView().getAdapter().getCount());
		shadowOf(actions).clickOnItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After deletion the row leaves the list, cache type "1" of the new feed no longer holds
		// the tid, and the server check returns "0".
		waitFor(() -> row(fragment, text) < 0);
		assertEquals(0, cached("1", tid));
		assertEquals("0", TopicWebApi.checkTopicExist(Integer.parseInt(tid)));
	}

	@Test
	public void othersPostCanBeFavouredButNotDeleted() throws Exception {
		String text = post("1002", "13800001002", "小红", "收藏我" + System.nanoTime());
		ShareListFragment fragment = feed(ShareNewActivity.class);
		fragment.onItemLongPressed(row(fragment, text));
		AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
		// A long press on another user's post offers three actions, none of them delete. Item 2
		// favours the post, and success is seen only through the toast.
		assertEquals(3, actions.getListView().getAdapter().getCount());
		shadowOf(actions).clickOnItem(2);
		waitFor(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPostGoneFromTheServerIsDroppedWhenTapped() throws Exception {
		String text = post("1001", "13800001001", "阿明", "将消失" + System.nanoTime());
		final ShareListFragment fragment = feed(ShareNewActivity.class);
		final int row = row(fragment, text);
		String tid = fragment.dataList.get(row).getTid();
		// The post is removed on the server while it is still listed. The tap then finds it
		// missing, shows the toast, and drops it from both the list and the cache.
		assertEquals("1", com.ixnetix.pocketlife.model.api.TopicApi.deleteTopicByTid(tid));
		fragment.onItemClicked(row);
		waitFor(() -> "原帖不存在,请刷新重试!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(row(fragment, text) >= 0);
		assertEquals(0, cached("1", tid));
	}
}
