/*
 * Declares only the connection status values offline, logining and online, with no callback
 * methods.
 */
package com.ixnetix.pocketlife.utils;

public interface OnStatusChangeListener {
	enum Status{
		offline, logining, online
	}
}
