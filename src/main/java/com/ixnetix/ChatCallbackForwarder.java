/*
 * Passes each telephony-ready notification, with its telephony handle, on to the chat activity's
 * static call state callback, and does nothing while that field is null.
 */
package com.ixnetix;

import com.android.internal.telephony.ITelephony;
import com.ixnetix.pocketlife.utils.CallStateCallback;

/**
 * 将通话状态回调转发给TribeExpChatActivity
 */
final class ChatCallbackForwarder implements CallStateCallback {
	final TribeExpActivity activity;
	
	ChatCallbackForwarder(TribeExpActivity activity) {
		this.activity = activity;
			
	}
	
	@Override
	public final void onTelephonyReady(ITelephony t) {
		if (TribeExpChatActivity.callStateCallback != null) {
			TribeExpChatActivity.callStateCallback.onTelephonyReady(t);
		}
	}
}
