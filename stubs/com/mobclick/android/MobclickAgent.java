// Stand-in for the Mobclick (Umeng) analytics MobclickAgent (the library is not served by any registry here): only the members this app calls, as no-ops.
package com.mobclick.android;

import android.content.Context;

/** Analytics hooks; nothing is recorded or sent. */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
