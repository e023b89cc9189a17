// Stand-in for the remote telephony control binder stub (not served by any registry here): only the members this app calls.
package com.remote.telephony.control;

import android.os.IBinder;
import android.os.IInterface;

/** Turns the phone service binder into a TelephonyControl when it is one. */
public final class TelephonyControlStub {
    private static final String DESCRIPTOR = "com.remote.telephony.control.TelephonyControl";

    private TelephonyControlStub() {
    }

    /** Returns null for null, or for a binder whose local interface is not a TelephonyControl. */
    public static TelephonyControl asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof TelephonyControl ? (TelephonyControl) local : null;
    }
}
