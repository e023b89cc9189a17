package com.ixnetix.pocketlife.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {

	@Test
	public void aDownloadCutOffMidwayIsNotKeptInTheCache() throws Exception {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// A server that sends the first 1000 bytes of a 100000-byte picture and then drops the
		// connection.
		Thread serving = new Thread(new Runnable() {
			public void run() {
				try (Socket socket = server.accept()) {
					InputStream in = socket.getInputStream();
					int last = 0;
					for (int b; (b = in.read()) != -1 && !(last == '\n' && b == '\r');) {
						last = b;
					}
					OutputStream out = socket.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nContent-Type: image/gif\r\nContent-Length: 100000\r\n\r\n".getBytes("US-ASCII"));
					out.write(new byte[1000]);
					out.flush();
					Thread.sleep(200);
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
			assertNull(loader.downloadStream(url));
			assertFalse(loader.fileCache.getCacheFile(url).exists());
		} finally {
			serving.join();
			server.close();
		}
	}
}
