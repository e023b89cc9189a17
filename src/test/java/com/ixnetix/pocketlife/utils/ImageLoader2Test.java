/*
 * Exercises ImageLoader2's download and display paths against its file cache. The first test uses
 * a raw socket server to break a download partway through and checks that nothing is cached. The
 * other tests seed the file cache with a small PNG through cached, so the loader finds the picture
 * on disk. They drive displayGif through show, which waits for the view's tag and the main looper
 * before checking that a drawable was set.
 */
package com.ixnetix.pocketlife.utils;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ant.liao.GifView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoader2Test {

	@Test
	public void aDownloadCutOffMidwayIsNotKeptInTheCache() throws Exception {
		// Port 0 picks a free port, and a backlog of 1 is enough for the single request.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// A server that sends the first 1000 bytes of a 100000-byte picture and then drops the
		// connection.
		Thread serving = new Thread(new Runnable() {
			public void run() {
				try (Socket socket = server.accept()) {
					InputStream in = socket.getInputStream();
					int last = 0;
					// Reads the request up to the blank line that ends its headers: the loop stops
					// on a carriage return that follows a line feed, which happens inside the
					// closing CR LF CR LF.
					for (int b; (b = in.read()) != -1 && !(last == '\n' && b == '\r');) {
						last = b;
					}
					OutputStream out = socket.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nContent-Type: image/gif\r\nContent-Length: 100000\r\n\r\n".getBytes("US-ASCII"));
					out.write(new byte[1000]);
					out.flush();
					Thread.sleep(200);
					// Linger on with a timeout of 0 makes the close at the end of the try reset
					// the connection instead of ending it normally, so the client sees a broken
					// stream after 1000 of the 100000 promised bytes.
					socket.setSoLinger(true, 0);
				} catch (Exception e) {
					// the test sees the result
				}
			}
		});
		serving.start();
		String url = "http://localhost:" + server.getLocalPort() + "/face.gif";
		ImageLoader2 loader = new ImageLoader2(RuntimeEnvironment.getApplication());
		try {
			// The cut-off download yields null and leaves no file in the cache under that url.
			assertNull(loader.downloadStream(url));
			assertFalse(loader.fileCache.getCacheFile(url).exists());
		} finally {
			// The server thread is joined first so it has finished with its socket before the
			// listening socket closes.
			serving.join();
			server.close();
		}
	}

	@Test
	public void cachedPicturesLeaveOnlyTheGifStreamsOpen() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ImageLoader2 loader = new ImageLoader2(activity);
		// Counts the process's open file descriptors through /proc/self/fd, which needs a Linux
		// host.
		int before = new File("/proc/self/fd").list().length;
		// Loads 20 still pictures and shows 20 GIFs; the bound of 30 allows the 20 GIF streams
		// plus a little slack, so the stills must leave no descriptor open.
		for (int i = 0; i < 20; i++) {
			assertNotNull(loader.downloadBitmap(cached(loader, "http://localhost/still" + i + ".png"))[1]);
			show(loader, cached(loader, "http://localhost/moving" + i + ".gif"), new GifView(activity));
		}
		// Each GIF keeps the one stream that the memory cache holds.
		assertTrue(new File("/proc/self/fd").list().length - before < 30);
	}

	@Test
	public void aGifIsShownAgainFromTheMemoryCache() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ImageLoader2 loader = new ImageLoader2(activity);
		String url = cached(loader, "http://localhost/again.gif");
		show(loader, url, new GifView(activity));
		GifView again = new GifView(activity);
		// There is no wait here: the second view must get its drawable at once from the memory
		// cache, and no toast may have been shown.
		loader.displayGif(url, again);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNotNull(again.getDrawable());
	}

	/** Puts a picture in the file cache under the url, as an earlier download would. */
	private static String cached(ImageLoader2 loader, String url) throws Exception {
		// The file name comes from the loader's own fileCache, so a later lookup of the same url
		// finds it.
		FileOutputStream out = new FileOutputStream(loader.fileCache.getCacheFile(url));
		// The same PNG bytes are also written for the .gif urls; the tests only check that a
		// drawable appears.
		Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return url;
	}

	private static void show(ImageLoader2 loader, String url, GifView view) throws Exception {
		loader.displayGif(url, view);
		// Waits until the view carries a tag, then runs the main looper's pending work, before
		// checking that the drawable is set.
		waitFor(() -> view.getTag() != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(view.getDrawable());
	}
}
