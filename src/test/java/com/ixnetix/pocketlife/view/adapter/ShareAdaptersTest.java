package com.ixnetix.pocketlife.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.model.MicroBoInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feed and user rows: forward and comment counts in their own places, the sex icon from the gender. */
@RunWith(RobolectricTestRunner.class)
public class ShareAdaptersTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void feedRowShowsForwardsAndCommentsWhereTheyBelong() {
		MicroBoInfo post = new MicroBoInfo();
		post.setTid("7");
		post.setContent("内容");
		post.setDateline("2024-06-01 10:00");
		post.setForwards("3");
		post.setReplys("5");
		post.setTYPE("first");
		View row = new ShareListAdapter(context, Arrays.asList(post)).getView(0, null, new FrameLayout(context));
		assertEquals("3", ((TextView) row.findViewById(R.id.zhuan_times)).getText().toString());
		assertEquals("5", ((TextView) row.findViewById(R.id.ping_times)).getText().toString());
		assertEquals("7", row.getTag(R.id.blog_id));
	}

	@Test
	public void userRowSexIconFollowsTheGender() {
		FeedItem man = new FeedItem(), woman = new FeedItem();
		man.setType("1");
		woman.setType("2");
		AttentionAdapter adapter = new AttentionAdapter(context, Arrays.asList(man, woman), "fans");
		assertEquals(R.drawable.n29, sexIcon(adapter.getView(0, null, new FrameLayout(context))));
		assertEquals(R.drawable.n30, sexIcon(adapter.getView(1, null, new FrameLayout(context))));
	}

	static int sexIcon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.share_attention_item_sex)).getDrawable()).getCreatedFromResId();
	}
}
