/*
 * Drives connectivity broadcasts through the app's receiver and checks that AppApplication.online
 * and MessageService.reconnecting follow the active network. The test also checks that losing the
 * network sends a NETCHANGE broadcast saying so. connectivityChanges sets the shadow
 * ConnectivityManager's active network, sends CONNECTIVITY_ACTION and then idles the main looper,
 * so the receiver has run before any assertion. MessageService.initialized is static state shared
 * with other tests, so tearDown resets it.
 */
package com.ixnetix.pocketlife.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixnetix.pocketlife.AppApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** CONNECTIVITY_ACTION keeps AppApplication.online and the service's reconnect flag in step. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

	@After
	public void tearDown() {
		// The flag is static, so the true set by the test would otherwise carry over into later
		// tests in the same JVM.
		MessageService.initialized = false;
	}

	static void connectivityChanges(NetworkInfo active) {
		Context app = RuntimeEnvironment.getApplication();
		// The active network is set before the broadcast goes out, so code handling the broadcast
		// sees the new value; a null argument means no network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Robolectric delivers the broadcast through the main looper, so idling it runs the
		// receiver now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onlineFollowsTheActiveNetwork() {
		MessageService service = Robolectric.buildService(MessageService.class).create().get();
		// Marks a login as running, so the reconnect request posted below starts no login.
		MessageService.initialized = true;

		connectivityChanges(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(AppApplication.getInstance().online);
		assertTrue(service.reconnecting);

		// A null active network stands for going offline.
		connectivityChanges(null);
		assertFalse(AppApplication.getInstance().online);
		assertFalse(service.reconnecting);
		Intent last = null;
		// The shadow keeps every broadcast sent so far in order, so this loop ends holding the
		// last NETCHANGE, the one from the offline change.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.ixnetix.pocketlife.NETCHANGE".equals(intent.getAction())) {
				last = intent;
			}
		}
		// The default is true, so an intent lacking the extra fails this check instead of passing
		// it.
		assertFalse(last.getBooleanExtra("isConnected", true));
	}
}
