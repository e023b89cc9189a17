/*
 * Handles the playback-completion broadcast once: if a listener is set, it unregisters and clears
 * the receiver that Mp3Player registered, then calls the listener.
 */
package com.ixnetix.pocketlife.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CompletionReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if(Mp3Player.listener!=null){
			if(Mp3Player.context!=null && Mp3Player.receiver!=null){
				Mp3Player.context.unregisterReceiver(Mp3Player.receiver);
				Mp3Player.receiver = null;
			}
			Mp3Player.listener.onCompletion();
		}
	}
}
