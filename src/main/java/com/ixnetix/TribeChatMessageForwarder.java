/*
 * Relays the telephony-ready callback received on the tribe screen to the static callStateCallback
 * of TribeChatActivity when one is registered; with none registered the event is dropped.
 */
package com.ixnetix;

import com.android.internal.telephony.ITelephony;
import com.ixnetix.pocketlife.utils.CallStateCallback;

final class TribeChatMessageForwarder implements CallStateCallback {

	final TribeActivity activity;

	TribeChatMessageForwarder(TribeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onTelephonyReady(ITelephony msg) {
		if (TribeChatActivity.callStateCallback != null) {
			TribeChatActivity.callStateCallback.onTelephonyReady(msg);
		}
	}
}
