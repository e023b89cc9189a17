/*
 * Wraps android.util.Log so that every tag gets the prefix StreamMediaCenter and a dot, and all
 * logging can be turned off at once. When logging is off, each method returns 0 instead of Log's
 * result.
 */
package com.ixnetix.streammedia;

import android.util.Log;

import com.ixnetix.pocketlife.model.AppConfig;

public class SmcLogHelper {
	/**
	 * Copied once when the class initializes, so later changes to AppConfig.initialized do not
	 * switch logging on or off.
	 */
	private static boolean enabled = AppConfig.initialized;
	public static int d(String tag,String msg){
		if (enabled) {
			// For example, tag AudioCenter becomes StreamMediaCenter.AudioCenter.
			tag = "StreamMediaCenter"+"."+tag;
			return Log.d(tag, msg);
		}
		return 0;
	}
	public static int w(String tag,String msg){
		if (enabled) {
			tag = "StreamMediaCenter"+"."+tag;
			return Log.w(tag, msg);
		}
		return 0;
	}
	public static int e(String tag,String msg){
		if (enabled) {
			tag = "StreamMediaCenter"+"."+tag;
			return Log.e(tag, msg);
		}
		return 0;
	}
	public static int i(String tag,String msg){
		if (enabled) {
			tag = "StreamMediaCenter"+"."+tag;
			return Log.i(tag, msg);
		}
		return 0;
	}
	public static int e(String tag,String msg,Exception e){
		if (enabled) {
			tag = "StreamMediaCenter"+"."+tag;
			return Log.e(tag, msg, e);
		}
		return 0;
	}
}
