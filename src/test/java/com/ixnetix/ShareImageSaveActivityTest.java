/*
 * Checks ShareImageSaveActivity, which takes the picture's address from the "imgUrl" extra. One
 * test waits for the bitmap to load, saves it and reads the saved file's path back from the toast.
 * It then presses a volume key, which must finish the screen. The other test gives an address with
 * no picture and waits for the failure toast.
 */
package com.ixnetix;

import static com.ixnetix.ShareTestSupport.login;
import static com.ixnetix.ShareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The image viewer loads a post's picture from the host, saves it and closes on any key. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageSaveActivityTest {

	@Test
	public void pictureIsShownAndSaved() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImageSaveActivity.class)
				.putExtra("imgUrl", "http://www.images.example/feed/1.jpg");
		final ShareImageSaveActivity activity = Robolectric.buildActivity(ShareImageSaveActivity.class, intent).setup().get();
		// The picture loads after setup, so saving has to wait until the activity holds a bitmap.
		waitFor(() -> activity.bitmap != null);
		activity.findViewById(R.id.img_btn_down).performClick();
		String[] saved = new File(AppConfig.IMAGE_SAVE_PATH).list();
		// Exactly one file is expected in the save folder, and its name is then used to build the
		// expected toast text.
		assertEquals(1, saved.length);
		assertEquals("图片保存至:" + new File(AppConfig.IMAGE_SAVE_PATH, saved[0]).getAbsolutePath(),
				ShadowToast.getTextOfLatestToast());
		// A volume key is used on purpose, because the screen closes on a key that is neither back
		// nor menu.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingPictureSaysSo() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImageSaveActivity.class)
				.putExtra("imgUrl", "http://www.images.example/feed/none.jpg");
		Robolectric.buildActivity(ShareImageSaveActivity.class, intent).setup();
		// No bitmap ever arrives for this address, so the test can only wait for the failure
		// toast.
		waitFor(() -> "图片加载失败...".equals(ShadowToast.getTextOfLatestToast()));
	}
}
