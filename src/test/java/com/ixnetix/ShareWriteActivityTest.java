/*
 * Drives ShareWriteActivity through each value of its type extra (first, forward, reply, advice),
 * with user 1001 logged in by setUp. Each test checks the outcome in the latest toast and, where
 * something is posted, reads it back through NewTopicLoader or BlogDiscussApi. open builds the
 * intent, and adds the forwarded post's id, uid and name only when a forward id is given. send
 * types the text, clicks send and polls until the activity finishes, which is how a test knows the
 * post completed. Each text ends in System.nanoTime(), so a post left by an earlier run cannot
 * match.
 */
package com.ixnetix;

import static com.ixnetix.ShareTestSupport.login;
import static com.ixnetix.ShareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixnetix.pocketlife.model.BlogDiscussDetail;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.api.BlogDiscussApi;
import com.ixnetix.pocketlife.model.api.NewTopicLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Composing, forwarding, replying (with an image) and feedback through ShareWriteActivity and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareWriteActivityTest {

	@Before
	public void setUp() throws Exception {
		login();
	}

	private ShareWriteActivity open(String type, String forwardId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareWriteActivity.class).putExtra("type", type);
		if (forwardId != null) {
			// forwardUid and forwradname are fixed test values; only the forward id differs
			// between tests.
			intent.putExtra("forwardid", forwardId).putExtra("forwardUid", "1002").putExtra("forwradname", "小红");
		}
		return Robolectric.buildActivity(ShareWriteActivity.class, intent).setup().get();
	}

	private void send(final ShareWriteActivity activity, String text) throws Exception {
		activity.contentEditText.setText(text);
		activity.sendButton.performClick();
		// Finishing marks the end of the send. waitFor idles the main looper and sleeps 25 ms per
		// try, and fails after 400 tries, about ten seconds.
		waitFor(() -> activity.isFinishing());
	}

	@Test
	public void newShareIsPostedAndListedAsNewest() throws Exception {
		ShareWriteActivity activity = open("first", null);
		String text = "新分享" + System.nanoTime();
		send(activity, text);
		assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());
		// The new post must come first in what loadNewTopics("0", "10") returns, with the
		// logged-in user's id 1001.
		List<MicroBoInfo> newest = NewTopicLoader.loadNewTopics("0", "10");
		assertEquals(text, newest.get(0).getContent());
		assertEquals("1001", newest.get(0).getUserid());
	}

	@Test
	public void forwardCarriesTheOriginalPost() throws Exception {
		ShareWriteActivity activity = open("forward", "2");
		String text = "转发" + System.nanoTime();
		send(activity, text);
		assertEquals("转发成功!", ShadowToast.getTextOfLatestToast());
		MicroBoInfo newest = NewTopicLoader.loadNewTopics("0", "10").get(0);
		assertEquals(text, newest.getContent());
		// The forward keeps the original post's id, the forwardid 2, as getFtid of its forwarded
		// part.
		assertEquals("2", newest.getMicroBoForwar().getFtid());
	}

	@Test
	public void replyWithCameraPhotoUploadsTheImage() throws Exception {
		ShareWriteActivity activity = open("reply", "1");
		// A 40x30 PNG in the cache directory is handed to onActivityResult under request code 1
		// and the tmpPhotoFile extra, as the camera screen returns it; imagePath must then hold
		// that path.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF336699);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("tmpPhotoFile", photo.getPath()));
		assertEquals(photo.getPath(), activity.imagePath);
		String text = "评论" + System.nanoTime();
		send(activity, text);
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
		BlogDiscussDetail reply = null;
		// Replies are scanned for the unique text instead of taking a fixed index; if several
		// match, the last one is kept.
		for (BlogDiscussDetail d : BlogDiscussApi.getBlogDiscuss("1", "1", "50")) {
			if (text.equals(d.getContent())) {
				reply = d;
			}
		}
		assertNotNull(reply);
		// The stored photo name must keep the .png extension; the assert message shows the actual
		// value if it does not.
		assertTrue(reply.getPhoto(), reply.getPhoto().endsWith(".png"));
	}

	@Test
	public void adviceIsSentAsFeedback() throws Exception {
		ShareWriteActivity activity = open("advice", null);
		// In feedback mode the layout_tools bar is hidden.
		assertEquals(android.view.View.GONE, activity.findViewById(com.ixnetix.pocketlife.R.id.layout_tools).getVisibility());
		send(activity, "希望增加夜间模式");
		assertEquals("感谢您为本软件提供宝贵意见,我们会尽量做得更好!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blankTextIsNotSent() throws Exception {
		ShareWriteActivity activity = open("first", null);
		// Text made only of spaces counts as blank: a toast asks for content and the activity
		// stays open.
		activity.contentEditText.setText("   ");
		activity.sendButton.performClick();
		assertEquals("说点什么吧!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void counterShowsWhatIsLeftOf140() throws Exception {
		ShareWriteActivity activity = open("first", null);
		activity.contentEditText.setText("0123456789");
		// Ten characters typed leave 140 - 10 = 130.
		assertEquals("还可以输入：130", activity.tipsText.getText().toString());
		// 150 characters are cut to the 140 limit, so the counter shows 0 left.
		activity.contentEditText.setText(new String(new char[150]).replace('\0', '字'));
		assertEquals(140, activity.contentEditText.length());
		assertEquals("还可以输入：0", activity.tipsText.getText().toString());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		ShareWriteActivity activity = open("reply", "1");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("还没有写评论,确定要退出?", shadowOf(dialog).getMessage().toString());
		assertFalse(activity.isFinishing());
		// The activity finishes only after the positive button is clicked and the looper is idled.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
