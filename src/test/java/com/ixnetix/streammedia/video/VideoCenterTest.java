/*
 * Publishes frames fed to a VideoCenter camera over RTMP and checks that a viewer joining
 * afterwards gets pictures from them. The test plays the camera's part by calling onPreviewFrame
 * itself. It catches each picture the viewer's VideoPlayView would show. It first checks the
 * colours of a half-dark frame, then waits for a later all-light frame to come through too.
 */
package com.ixnetix.streammedia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixnetix.streammedia.net.RtmpClient;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoCenterTest {

	@Test
	public void cameraFramePublishedReachesAViewerJoiningLater() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = "rtmp://media.example:1935/sip/WN_5" + System.nanoTime();
		// a 176x144 NV21 frame: dark upper half, light lower half
		byte[] frame = new byte[176 * 144 * 3 / 2];
		// The first 176*144 = 25344 bytes are the luma plane, and the upper 72 rows are its first
		// 12672 bytes; the chroma bytes after the luma plane are 128, which carries no colour, so
		// the picture is grey.
		for (int i = 0; i < frame.length; i++)
			frame[i] = (byte) (i >= 176 * 144 ? 128 : i < 176 * 72 ? 40 : 220);

		VideoCenter camera = new VideoCenter(176, 144, false);
		SurfaceView preview = new SurfaceView(activity);
		RtmpClient publisher = new RtmpClient();
		assertTrue(publisher.publishStream(url, null, camera, preview, true));
		// Robolectric creates no real surface, so each callback registered on the preview's fake
		// holder is told by hand that a surface was created.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(preview.getHolder());
		Thread.sleep(200);

		// A copy-on-write list lets the test thread read it while pictures may still be added.
		final List<Bitmap> shown = new CopyOnWriteArrayList<Bitmap>();
		VideoPlayView view = new VideoPlayView(activity) {
			public void setBitmap(Bitmap b) {
				shown.add(b.copy(Bitmap.Config.RGB_565, false));
			}
		};
		RtmpClient viewer = new RtmpClient();
		assertTrue(viewer.playStream(url, null, new VideoCenter(176, 144, false), view, true, 0, 0, false, true));
		// Feeds the frame every 50 ms, up to 100 times, until the first picture arrives.
		for (int i = 0; i < 100 && shown.isEmpty(); i++) {
			camera.onPreviewFrame(frame, null);
			Thread.sleep(50);
		}
		assertFalse(shown.isEmpty());
		Bitmap picture = shown.get(0);
		assertEquals(176, picture.getWidth());
		// Pixel (0,0) lies in the dark half and (100,143) on the bottom row in the light half;
		// each channel may differ from its byte value by 8.
		assertEquals(40, Color.red(picture.getPixel(0, 0)), 8);
		assertEquals(220, Color.green(picture.getPixel(100, 143)), 8);

		// the camera turns light all over: a later picture shows it
		byte[] light = frame.clone();
		// Only the luma plane is raised to 220; the chroma bytes stay at 128.
		Arrays.fill(light, 0, 176 * 144, (byte) 220);
		for (int i = 0; i < 100 && !isLight(shown.get(shown.size() - 1)); i++) {
			camera.onPreviewFrame(light, null);
			Thread.sleep(50);
		}
		publisher.close();
		viewer.close();
		assertTrue(isLight(shown.get(shown.size() - 1)));
	}

	private static boolean isLight(Bitmap picture) {
		// A picture counts as light when the red of its top-left pixel, which was dark in the
		// first frame, is within 8 of 220.
		return Math.abs(Color.red(picture.getPixel(0, 0)) - 220) <= 8;
	}
}
