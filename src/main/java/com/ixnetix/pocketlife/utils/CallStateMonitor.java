/*
 * Static registry for incoming-call callbacks. startListening gets the phone service's ITelephony
 * through reflection on ServiceManager once, then registers a single CallStateListener for
 * call-state changes. That listener reads listeners and telephony, so callbacks added with
 * addListener fire only once startListening has run. stopListening unregisters the listener and
 * drops every callback, so they must be added again after a later start.
 */
package com.ixnetix.pocketlife.utils;

import android.content.Context;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class CallStateMonitor {
    static List<CallStateCallback> listeners = new ArrayList<CallStateCallback>();

    static ITelephony telephony;

    private static PhoneStateListener phoneListener;

    public static void addListener( CallStateCallback listener ) {
        // Null is ignored; adding the same callback twice makes it run twice per ring.
        if ( listener != null ) {
            listeners.add( listener );
        }
    }

    public static void startListening( Context context ) {
        try {

            // The reflection runs only while no handle is cached; later calls reuse the handle.
            if ( telephony == null ) {
                Class< ? > serviceManagerClass = Class.forName( "android.os.ServiceManager" );
                Method getService = serviceManagerClass.getMethod( "getService", String.class );
                IBinder retbinder = (IBinder) getService.invoke( null, "phone" );// 反射得到IBinder
                telephony = ITelephony.Stub.asInterface( retbinder );// 取得远程IBinder引用
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );

            // One listener instance is reused, so repeated starts re-register the same object.
            if ( phoneListener == null ) {
                phoneListener = new CallStateListener();
            }
            tm.listen( phoneListener, PhoneStateListener.LISTEN_CALL_STATE );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public static void stopListening( Context context ) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
            tm.listen( phoneListener, PhoneStateListener.LISTEN_NONE );
            listeners.clear();// 清空监听者
        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }

}
