package com.ixnetix.pocketlife.utils;

import com.remote.telephony.control.TelephonyControl;

public interface CallStateCallback {
    /**
     * Called only when the phone starts ringing, once for each registered callback.
     */
    public void onTelephonyReady( TelephonyControl telephony );
}
