/*
 * Checks two screens: a post's detail page and the one-key share list that opens posts. The first
 * test adds a reply through ReplyApi, reloads post 2 and opens ShareDetailActivity with it in the
 * "data" extra. It then waits for the comments to show, checks that the reply button starts
 * ShareWriteActivity and that collecting ends in a toast. The second test opens
 * OneKeyShareActivity and taps its first row. That tap must start the detail screen for post 3.
 */
package com.ixnetix;

import static com.ixnetix.ShareTestSupport.login;
import static com.ixnetix.ShareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.api.MicroBoInfoLoader;
import com.ixnetix.pocketlife.model.api.ReplyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A post's detail with its comments and actions; the one-key share list opens posts. */
@RunWith(RobolectricTestRunner.class)
public class ShareDetailActivityTest {

	@Test
	public void detailShowsThePostAndItsComments() throws Exception {
		login();
		// The reply is attached to post 2 through its tid. Its text ends in System.nanoTime(), so
		// the search below can only match the reply added in this run.
		MicroBoInfo comment = new MicroBoInfo();
		comment.setTid("2");
		comment.setUserid("1002");
		comment.setUserNickname("小红");
		String text = "好看" + System.nanoTime();
		comment.setContent(text);
		// addReply answering "1" is how the service reports that the reply was stored.
		assertEquals("1", ReplyApi.addReply(comment));

		MicroBoInfo post = MicroBoInfoLoader.loadTopicInfo("2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDetailActivity.class).putExtra("data", post);
		final ShareDetailActivity activity = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().get();
		assertEquals("小红", ((TextView) activity.findViewById(R.id.tribe_share_title)).getText().toString());
		// The comments fill discussList after the screen is set up, so the test polls until the
		// list has at least one entry.
		waitFor(() -> !activity.discussList.isEmpty());
		boolean found = false;
		for (com.ixnetix.pocketlife.model.BlogDiscussDetail d : activity.discussList) {
			found |= text.equals(d.getContent());
		}
		assertTrue(found);

		// The reply button hands the post's tid to the compose screen as "forwardid", with "reply"
		// as the type.
		activity.findViewById(R.id.disCuss).performClick();
		Intent reply = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareWriteActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("reply", reply.getStringExtra("type"));
		assertEquals("2", reply.getStringExtra("forwardid"));

		activity.findViewById(R.id.collect).performClick();
		// Either toast passes. The test therefore does not care whether post 2 was already
		// collected before it ran.
		waitFor(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast())
				|| "已经收藏该帖子!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void oneKeyShareListsTribeVideosAndOpensThem() throws Exception {
		login();
		OneKeyShareActivity activity = Robolectric.buildActivity(OneKeyShareActivity.class).setup().get();
		assertEquals("音乐之家", activity.shareItems.get(0).get("roomName"));
		// The listener is called directly, for row 0 with a null parent and view. The started
		// intent must then carry the post with tid 3.
		new ShareItemClickListener(activity).onItemClick(null, null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", ((MicroBoInfo) detail.getSerializableExtra("data")).getTid());
	}
}
