/*
 * Bound service that holds the floating bar, the stream player and the play state.
 * PlayServiceBinder and its helper classes read and write these package-private fields directly.
 */
package com.ixnetix.pocketlife.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenravel.BottomWindowBar;
import com.ixnetix.streammedia.StreamMediaCenter;

public class BackGroundMusicPlayService extends Service {
	private final String			TAG			= "BackGroundMusicPlayService";
	BottomWindowBar	floatingView;
	StreamMediaCenter	streamCenter;
	String							playUrl;
	boolean										isStopped		= true;
	boolean						isPlaying	= false;
	final IBinder							binder		= new PlayServiceBinder(this);

	@Override
	public IBinder onBind(final Intent intent) {
		System.out.println("  service  binded");
		// Each bind creates a new bar and a new stream center, but the same binder is returned
		// every time.
		floatingView = new BottomWindowBar(this);
		streamCenter = new StreamMediaCenter(1, false, 1, 2);
		streamCenter.setStreamMediaCenterListener(new MusicPlayListener(this));
		return binder;
	}

}
