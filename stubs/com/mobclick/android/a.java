// Stand-in for the Mobclick (Umeng) analytics class com.mobclick.android.a (the library is not served by any registry here): only the members this app calls, as no-ops.
package com.mobclick.android;

import android.content.Context;

/** Analytics hooks under their obfuscated names; nothing is recorded or sent. */
public final class a {
    private a() {
    }

    /** Called from onPause. */
    public static void a(Context context) {
    }

    /** Called from onResume. */
    public static void b(Context context) {
    }

    /** Called at app start. */
    public static void c(Context context) {
    }
}
