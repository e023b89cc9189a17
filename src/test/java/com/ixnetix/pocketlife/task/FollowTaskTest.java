/*
 * Checks that FollowTask sends a follow request to the share interface and passes the row position
 * back through the handler. Each test runs a local HTTP server that stores the posted body in
 * request and answers with a SOAP envelope whose return element holds reply. setUp points
 * AppConfig.shareInterfaceUrl at that server and stores a user, and tearDown puts the old url back
 * and stops the server.
 */
package com.ixnetix.pocketlife.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.UserInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FollowTask calls OperGz and reports the row position to the handler only when the server says "1". */
@RunWith(RobolectricTestRunner.class)
public class FollowTaskTest {
	HttpServer server;
	String reply;
	String request;
	String url;
	/**
	 * Holds the what of every message handler receives, in arrival order; the tests read these
	 * values as reported row positions.
	 */
	final List<Integer> rows = new ArrayList<Integer>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			rows.add(msg.what);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = ("<?xml version=\"1.0\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<e:Body><n:OperGzResponse xmlns:n=\"urn:mobile_wsdl\"><return>" + reply
					+ "</return></n:OperGzResponse></e:Body></e:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// The old value is kept because the url is a shared static and later tests expect the real
		// one.
		url = AppConfig.shareInterfaceUrl;
		AppConfig.shareInterfaceUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/shareInterface.php";
		UserInfo me = new UserInfo();
		me.setUSERNAME("13800000001");
		AppConfig.saveUserInfo(me);
	}

	@After
	public void tearDown() {
		AppConfig.shareInterfaceUrl = url;
		server.stop(0);
	}

	void follow(String state, String position) throws Exception {
		FollowTask task = new FollowTask(RuntimeEnvironment.getApplication(), state, handler, "fans", position);
		task.execute("13800000002");
		// get blocks until the background work has finished, and the idle that follows runs any
		// message that work posted to the main looper, so rows is complete before the asserts.
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void successReportsTheRow() throws Exception {
		reply = "1";
		follow("0", "3");
		assertEquals(1, rows.size());
		// The position string "3" given to the task comes back as msg.what 3.
		assertEquals(3, (int) rows.get(0));
		assertTrue(request.contains("<buddyid>13800000002</buddyid>"));
		assertTrue(request.contains("<state>0</state>"));
	}

	@Test
	public void failureReportsNothing() throws Exception {
		reply = "0";
		follow("1", "2");
		// A return of "0" posts no message, so rows stays empty.
		assertEquals(0, rows.size());
	}
}
