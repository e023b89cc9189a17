/*
 * Reacts to connectivity broadcasts by updating the service's reconnecting flag and the
 * application's online flag, then rebroadcasts the state as a com.ixnetix.pocketlife.NETCHANGE
 * intent. When the active network is connected, it disconnects any live XMPP connection, nulls the
 * field and posts handler message 0, the same signal the binder's postReconnect sends. When there
 * is no active network, or it is not connected, both flags are cleared and nothing else happens.
 */
package com.ixnetix.pocketlife.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.utils.Logger;

/**
 * @ filename: NetworkChangeReceiver
 * @ description: 网络变化监听
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    final MessageService messageService;

    NetworkChangeReceiver(MessageService service) {
        messageService = service;
    }

    NetworkChangeReceiver(MessageService service, byte b) {
        this(service);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network is handled the same as a disconnected one.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        Intent intent2 = new Intent("com.ixnetix.pocketlife.NETCHANGE");
        // 无移动网络的设备上为 null
        if (mobNetInfo != null) {
            // netType and netTypeName describe the mobile network, not the active one, so on
            // another network they still report mobile.
            intent2.putExtra("netType", mobNetInfo.getType());
            intent2.putExtra("netTypeName", mobNetInfo.getTypeName());
        }
        if (activeNetInfo != null) {
            // 当前网络连接接通
            if (activeNetInfo.isConnected()) {
                intent2.putExtra("isConnected", true);
                messageService.reconnecting = true;
                AppApplication.getInstance().online = true;
                Logger.debug("MessageService","网络连接接通");
                // Only a connected connection is disconnected and nulled before message 0 is
                // posted. One that exists but is not connected is left in place.
                if (messageService.connection != null && messageService.connection.isConnected()) {
                    messageService.connection.disconnect();
                    messageService.connection = null;
                }
                messageService.handler.sendEmptyMessage(0);
            } else {
                // 当前网络连接断开
                intent2.putExtra("isConnected", false);
                messageService.reconnecting = false;
                AppApplication.getInstance().online = false;
                Logger.debug("MessageService","网络连接断开  activeNetInfo != null");

            }
        } else {
            // 当前网络连接断开
            intent2.putExtra("isConnected", false);
            messageService.reconnecting = false;
            AppApplication.getInstance().online = false;
            Logger.debug("MessageService","网络连接断开 activeNetInfo == null");
        }

        // The rebroadcast always carries isConnected; the mobile extras appear only when that
        // network exists.
        messageService.sendBroadcast(intent2);
    }

}
