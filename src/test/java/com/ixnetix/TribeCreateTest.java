/*
 * Drives TribeCreateActivity against a live backend logged in as 新来的, with native graphics so that
 * bitmaps really encode and decode. The main test picks a 600x400 PNG, fills name, address and
 * description, and submits. It then polls the loaded tribes until one with its unique name
 * appears, and downloads that tribe's face to check it is 300x300. Two more tests submit with an
 * unusable icon and expect an error toast instead of a create. In one the picked file does not
 * decode; in the other the crop file was emptied by a later, cancelled pick. setUp fills the tribe
 * type cache first.
 */
package com.ixnetix;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.api.TribeLoader;
import com.ixnetix.pocketlife.model.api.TribeTypeLoader;
import com.ixnetix.pocketlife.service.TribeSessionSupport;
import com.ixnetix.pocketlife.utils.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A user creates a tribe: icon from the gallery (squared and uploaded), name, address from the
 * province picker, type, description; the new tribe then is among the user's tribes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TribeCreateTest {
	@Before
	public void setUp() throws Exception {
		standin.Backend.ensureRunning();
		TribeSessionSupport.login("1003", "13800001003", "pw1003", "新来的");
		// The tribes tab has cached the tribe types.
		TribeTypeLoader.loadTribeTypes();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !TribeTypeLoader.loadTribeTypes().isEmpty();
			}
		});
	}

	@Test
	public void createsTribeWithUploadedIcon() throws Exception {
		// The suffix keeps the name unique, so the lookup below finds this run's tribe: a clock of
		// 1234567 gives 新部落34567.
		final String name = "新部落" + System.currentTimeMillis() % 100000;
		ActivityController<TribeCreateActivity> controller = Robolectric.buildActivity(TribeCreateActivity.class).setup();
		final TribeCreateActivity activity = controller.get();

		// The experience class (61) is not offered, and every row has its name.
		android.widget.SpinnerAdapter classes = ((android.widget.Spinner) activity.findViewById(R.id.tribeCreateTribeClass)).getAdapter();
		assertEquals(2, classes.getCount());
		assertEquals("音乐", classes.getItem(1));

		// 本地图片: a gallery that does not crop hands back the picture's own uri, a 600x400 one.
		Intent crop = pickFromGallery(activity);
		assertEquals("android.intent.action.GET_CONTENT", crop.getAction());
		File picture = new File(activity.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Only the picture's uri comes back, so the activity squares the 600x400 picture itself.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		((EditText) activity.findViewById(R.id.tribeCreateTribeName)).setText(name);
		activity.findViewById(R.id.tribeCreateTribeAddress).performClick();
		// The address is picked in AddressActivity for result. Its "province:city" extra ends up
		// as province 广东 and city 广州, as checked below.
		Intent address = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
		shadowOf(activity).receiveResult(address, Activity.RESULT_OK, new Intent().putExtra("data", "广东:广州"));

		activity.findViewById(R.id.tribeCreateTribeDescription).performClick();
		// The description is typed in a dialog and copied onto the button's text when OK is
		// tapped.
		android.app.Dialog description = ShadowDialog.getLatestDialog();
		((EditText) description.findViewById(R.id.tribeCreateTribeDescriptionText)).setText("新朋友来聊天");
		description.findViewById(R.id.tribeCreateTribeDescriptionBtOk).performClick();
		assertEquals("新朋友来聊天", ((Button) activity.findViewById(R.id.tribeCreateTribeDescription)).getText().toString());

		activity.findViewById(R.id.tribeCreateTribeBtOk).performClick();
		// Creation finishes off the main thread, and the screen finishing marks success.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

		final File icon = new File(activity.getCacheDir(), "icon.jpg");
		// The new tribe may not be listed at once, so the loads repeat until its name shows. A
		// wrong field fails the test from inside the loop. The face is downloaded before returning
		// true, so the file exists once the wait ends.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (TribeInfo tribe : TribeLoader.loadTribes()) {
					if (name.equals(tribe.getTribeName())) {
						assertEquals("广东", tribe.getProvince());
						assertEquals("广州", tribe.getCity());
						assertEquals("13800001003", tribe.getCreateUser());
						assertTrue(tribe.getFace(), tribe.getFace().startsWith("http://www.tribe-site.example/"));
						new HttpHelper().download(icon.getPath(), tribe.getFace());
						return true;
					}
				}
				return false;
			}
		});
		// The icon uploaded is the picture chosen, squared to 300 px.
		Bitmap uploaded = BitmapFactory.decodeFile(icon.getPath());
		// The 600x400 picture comes out square at 300 by 300.
		assertEquals(300, uploaded.getWidth());
		assertEquals(300, uploaded.getHeight());
	}

	@Test
	public void aPictureThatDoesNotDecodeIsNoIcon() throws Exception {
		TribeCreateActivity activity = Robolectric.buildActivity(TribeCreateActivity.class).setup().get();
		File picture = new File(activity.getCacheDir(), "broken.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write("not a picture".getBytes("UTF-8"));
		out.close();
		// The result carries the uri of a file that does not decode, so submitting reports that
		// the icon is empty.
		shadowOf(activity).receiveResult(pickFromGallery(activity), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		activity.findViewById(R.id.tribeCreateTribeBtOk).performClick();
		assertEquals("部落图腾不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anIconWhoseCropFileWasEmptiedSinceIsNotUploaded() throws Exception {
		TribeCreateActivity activity = Robolectric.buildActivity(TribeCreateActivity.class).setup().get();
		// A cropping gallery writes the crop file and hands back no uri.
		Intent crop = pickFromGallery(activity);
		// tempImagePath is the crop file a cropping gallery would write. Here the test writes a
		// 400x400 PNG into it.
		FileOutputStream out = new FileOutputStream(TribeCreateActivity.tempImagePath);
		Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// RESULT_OK with an empty intent has the icon taken from the crop file.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Choosing again empties the crop file; that choice is cancelled.
		shadowOf(activity).receiveResult(pickFromGallery(activity), Activity.RESULT_CANCELED, null);

		activity.findViewById(R.id.tribeCreateTribeBtOk).performClick();
		// Submitting finds the emptied crop file, shows this toast and keeps the screen open.
		assertEquals("获取文件失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/**
	 * Taps the icon view and chooses item 1 in the source dialog. It returns the intent the
	 * activity started for result.
	 */
	private static Intent pickFromGallery(TribeCreateActivity activity) {
		activity.findViewById(R.id.tribeCreateTribeIco).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}
}
