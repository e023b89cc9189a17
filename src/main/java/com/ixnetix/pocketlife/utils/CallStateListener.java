/*
 * On a ringing state, hands CallStateMonitor's telephony handle to every registered callback in
 * list order. Every state then reaches PhoneStateListener's own handling.
 */
package com.ixnetix.pocketlife.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Iterator;

final class CallStateListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged( int state, String incomingNumber ) {
        if ( TelephonyManager.CALL_STATE_RINGING == state ) {// 若为来电（响铃）
            for ( Iterator it = CallStateMonitor.listeners.iterator(); it.hasNext(); ) {
                CallStateCallback listener = (CallStateCallback) it.next();
                listener.onTelephonyReady( CallStateMonitor.telephony );// 回调方法把控制接口返回监听者
            }
        }
        super.onCallStateChanged( state, incomingNumber );
    }
}
