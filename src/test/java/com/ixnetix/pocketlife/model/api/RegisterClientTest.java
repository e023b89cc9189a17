package com.ixnetix.pocketlife.model.api;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A register call that times out is reported through timedOut (the check comes after the call). */
@RunWith(RobolectricTestRunner.class)
public class RegisterClientTest {

	@Test
	public void silentServerSetsTimedOut() throws Exception {
		String url = RegisterClient.serviceUrl;
		// Accepts the connection and never answers, so the call waits out its 20 s timeout.
		try (ServerSocket silent = new ServerSocket(0)) {
			Thread acceptor = new Thread(() -> {
				try (Socket s = silent.accept()) {
					Thread.sleep(30000);
				} catch (Exception e) {
				}
			});
			acceptor.setDaemon(true);
			acceptor.start();
			RegisterClient.serviceUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/registMember.php";
			RegisterClient client = new RegisterClient();
			assertNull(client.checkMember("460001234567890"));
			assertTrue(client.timedOut);
		} finally {
			RegisterClient.serviceUrl = url;
		}
	}
}
