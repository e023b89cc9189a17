/*
 * Builds single rows from ShareListAdapter and AttentionAdapter with a throwaway FrameLayout
 * parent and checks what their views show. The feed test sets the clock to 13:00 on the current
 * day, so a post dated 12:30 falls on the same day. It derives the expected time text with the
 * same DateUtils call the row would need to match. The user test reads, through Robolectric's
 * shadow, which drawable resource the sex ImageView was created from.
 */
package com.ixnetix.pocketlife.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.model.MicroBoInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feed and user rows: forward and comment counts in their own places, a noon time, smileys after an unknown or empty tag, the sex icon from the gender. */
@RunWith(RobolectricTestRunner.class)
public class ShareAdaptersTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void feedRowShowsForwardsAndCommentsWhereTheyBelong() throws Exception {
		// The date is read from the real clock before SystemClock is moved, so both the post time
		// and the new clock fall on that day.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		MicroBoInfo post = new MicroBoInfo();
		post.setTid("7");
		post.setContent("看[好]了[][e415]");
		post.setDateline(today + " 12:30");
		post.setForwards("3");
		post.setReplys("5");
		post.setTYPE("first");
		SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The phone's clock at 13:00 that day, so the row shows the post's time of day.
		SystemClock.setCurrentTimeMillis(minutes.parse(today + " 13:00").getTime());
		View row = new ShareListAdapter(context, Arrays.asList(post)).getView(0, null, new FrameLayout(context));
		assertEquals("3", ((TextView) row.findViewById(R.id.zhuan_times)).getText().toString());
		assertEquals("5", ((TextView) row.findViewById(R.id.ping_times)).getText().toString());
		// The post's tid is stored on the row as a view tag under R.id.blog_id.
		assertEquals("7", row.getTag(R.id.blog_id));
		// The expected text is computed from the same 12:30 instant with the clock at 13:00, so it
		// does not depend on the wording of the relative time.
		long noon = minutes.parse(today + " 12:30").getTime();
		assertEquals(DateUtils.getRelativeTimeSpanString(context, noon).toString(),
				((TextView) row.findViewById(R.id.time_text)).getText().toString());
		Spanned content = (Spanned) ((TextView) row.findViewById(R.id.tv_content)).getText();
		ImageSpan[] smileys = content.getSpans(0, content.length(), ImageSpan.class);
		assertEquals(1, smileys.length);
		// The characters 看[好]了[] fill indices 0 to 6, so the one smiley span covers [e415] from 7
		// up to 13, with the end index exclusive.
		assertEquals(7, content.getSpanStart(smileys[0]));
		assertEquals(13, content.getSpanEnd(smileys[0]));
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
		// getCreatedFromResId gives the resource id the drawable was loaded from, so the icon can
		// be compared with an R.drawable value.
		return shadowOf(((ImageView) row.findViewById(R.id.share_attention_item_sex)).getDrawable()).getCreatedFromResId();
	}
}
