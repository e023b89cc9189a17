package com.ixnetix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.UserInfo;

import java.util.concurrent.Callable;

/** What the share and photo-frame tests set up as the app does: the stand-in backend and a logged-in user. */
final class ShareTestSupport {
	private ShareTestSupport() {
	}

	/** Starts the stand-in backend and logs in seeded user 1001 (阿明), as LoginTask saves a user. */
	static UserInfo login() throws Exception {
		standin.Backend.ensureRunning();
		AppHost.androidUrlContent();
		UserInfo user = new UserInfo();
		user.setUID("1001");
		user.setUSERNAME("13800001001");
		user.setPHONE("13800001001");
		user.setPASSWORD2("pw1001");
		user.setNICKNAME("阿明");
		user.setFACE("http://photos.example/face/1.jpg");
		user.setGENDER("1");
		user.setAGE("25");
		user.setABOUTME("爱唱歌");
		user.setPROVINCE("广东");
		user.setCITY("广州");
		AppConfig.saveUserInfo(user);
		return user;
	}

	/** Runs the main looper until the condition holds (tasks and loaders finish on their own threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("condition not reached");
	}
}
