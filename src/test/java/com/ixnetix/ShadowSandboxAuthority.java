package com.ixnetix;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's part for LocalActivityManager (the main screen's tabs, a room's pages) on SDK 35: ActivityThread
 * asks whether the intent starts an SDK-sandbox activity, which needs the platform's package
 * service that Robolectric lacks. No intent of this app is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
