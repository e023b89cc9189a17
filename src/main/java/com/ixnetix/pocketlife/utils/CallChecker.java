package com.ixnetix.pocketlife.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixnetix.PhoneCallActivity;
import com.ixnetix.PhoneCallVoidActivity;

import java.util.List;

public final class CallChecker {

    /** 上下文 */
    private Context context;

    public CallChecker( Context context ) {
        this.context = context;
    }

    /**
     * 是否正在通话中
     * 
     * @return 布尔
     */
    public boolean isCallInProgress() {

        ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );

        // Since API 21 only the app's own tasks are listed, so the list is empty while the app has
        // no task (a call request arriving in the background).
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks( 1 );

        String className = tasks.isEmpty() ? "" : tasks.get( 0 ).topActivity.getClassName();

        // Either call screen being in front counts as a call, without asking TelephonyManager.
        if ( PhoneCallActivity.class.getName().equals( className ) || PhoneCallVoidActivity.class.getName().equals( className ) ) {
            return true;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
            // Otherwise both RINGING and OFFHOOK count as a call in progress; only IDLE returns
            // false.
            return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        }
    }
}
