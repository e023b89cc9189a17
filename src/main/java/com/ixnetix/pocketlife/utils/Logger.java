/*
 * Writes debug and error lines to the Android log under tags prefixed "PocketLife.". Each call
 * returns Log's result, or 0 when the message is null or when the flag, copied once from
 * AppConfig.initialized at class load, is off.
 */
package com.ixnetix.pocketlife.utils;

import android.util.Log;

import com.ixnetix.pocketlife.model.AppConfig;

public final class Logger {
	private static boolean debugEnabled = AppConfig.initialized;
	
	public static int debug(String tag, String msg) {
		if (debugEnabled && msg != null) {
			return Log.d("PocketLife." + tag, msg);
		}

		return 0;
	}
	
	public static int error(String tag, String msg) {
		if (debugEnabled && msg != null) {
			return Log.e("PocketLife." + tag, msg);
		}

		return 0;
	}
}
