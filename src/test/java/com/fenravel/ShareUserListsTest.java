/*
 * Robolectric tests for the user lists: the fans and followed screens built on ShareListFragment2
 * with a per-row follow button, and the search screen built on ShareListFragment. The helpers
 * reuse ShareFeedTest's login and polling.
 */
package com.fenravel;

import static com.fenravel.ShareFeedTest.login;
import static com.fenravel.ShareFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ixnetix.ShareMyAttentionActivity;
import com.ixnetix.ShareMyFansActivity;
import com.ixnetix.ShareMyTribeActivity;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.api.AttentionWebApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search, fans and followed lists with follow / unfollow. */
@RunWith(RobolectricTestRunner.class)
public class ShareUserListsTest {

	@Before
	public void setUp() throws Exception {
		standin.Backend.ensureRunning();
		login("1001", "13800001001", "阿明");
		AttentionWebApi.operateAttention("1002", "1"); // 1001 follows nobody
	}

	/**
	 * Opens a list screen and waits until its fragment holds at least one item.
	 */
	static ShareListFragment2 users(Class<? extends FragmentActivity> screen) throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(screen).setup().get();
		final ShareListFragment2 fragment = (ShareListFragment2) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		waitFor(() -> fragment.items != null && fragment.items.size() > 0);
		return fragment;
	}

	/**
	 * Inflates a fresh row from the adapter for position and returns its action TextView, so each
	 * call reflects the item's current state rather than a recycled on-screen row.
	 */
	static TextView more(ShareListFragment2 fragment, int position) {
		View row = fragment.itemAdapter.getView(position, null, fragment.listView);
		return (TextView) row.findViewById(R.id.share_attention_item_more);
	}

	@Test
	public void fanCanBeFollowedBackAndThenUnfollowedInTheFollowedList() throws Exception {
		final ShareListFragment2 fans = users(ShareMyFansActivity.class);
		// In these items the nickname is read from getTime. After the follow click, getTitle
		// becomes "1" and the button label changes to 取消.
		assertEquals("小红", fans.items.get(0).getTime());
		assertEquals("关注", more(fans, 0).getText().toString());
		more(fans, 0).performClick();
		waitFor(() -> "1".equals(fans.items.get(0).getTitle()));
		assertEquals("取消", more(fans, 0).getText().toString());

		final ShareListFragment2 followed = users(ShareMyAttentionActivity.class);
		assertEquals("小红", followed.items.get(0).getTime());
		more(followed, 0).performClick();
		// Unfollowing in the followed list removes the row instead of relabelling it.
		waitFor(() -> followed.items.isEmpty());
	}

	@Test
	public void searchListsMatchingPosts() throws Exception {
		// The tribe screen switches to search through the "type" and "keys" extras. The header
		// title and each row's content are then checked against the keyword.
		android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ShareMyTribeActivity.class)
				.putExtra("type", "search").putExtra("keys", "照片");
		FragmentActivity activity = Robolectric.buildActivity(ShareMyTribeActivity.class, intent).setup().get();
		final ShareListFragment fragment = (ShareListFragment) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		waitFor(() -> fragment.dataList != null && fragment.dataList.size() > 0);
		assertEquals("搜索", ((TextView) fragment.headView.findViewById(R.id.share_title)).getText().toString());
		for (int i = 0; i < fragment.dataList.size(); i++) {
			assertEquals(true, fragment.dataList.get(i).getContent().contains("照片"));
		}
	}
}
