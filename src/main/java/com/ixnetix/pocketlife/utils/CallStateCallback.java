/*
 * Receives the shared telephony interface when a call starts ringing.
 */
package com.ixnetix.pocketlife.utils;

import com.android.internal.telephony.ITelephony;

public interface CallStateCallback {
    public void onTelephonyReady( ITelephony telephony );
}
