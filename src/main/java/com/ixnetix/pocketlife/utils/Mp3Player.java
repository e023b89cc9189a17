/*
 * Plays call tones by sending start intents to the PlayMP3Server service, and plays the looping
 * default ringtone in a local MediaPlayer. register stores a context, a listener and a new
 * CompletionReceiver in package fields for the completion broadcast. Either that receiver or
 * stopService later unregisters it and clears the field.
 */
package com.ixnetix.pocketlife.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.ixnetix.pocketlife.service.PlayMP3Server;

public final class Mp3Player {
	private static MediaPlayer player = null;
	static BroadcastReceiver receiver = null;
	static OnCompletionListener listener;
	static Context context;
	
	public static void stopPlayer(){
		if(player!=null){
			if(player.isPlaying()){
				player.stop();
				player.release();
			}
			player = null;
		}
	}
	public static void stopService(Context ctx){
		Intent intent = new Intent(ctx, PlayMP3Server.class);
		intent.putExtra("isStart", false);
		// The stop request goes through startService with isStart set to false, not through
		// stopService.
		ctx.startService(intent);
		if(receiver!=null){
			ctx.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	public static void playResource(Context ctx, MP3Resource resource, boolean isLoop){
		Intent intent = new Intent(ctx, PlayMP3Server.class);
		intent.putExtra("isLoop", isLoop);
		intent.putExtra("mp3resId", resource.getMp3resId());
		intent.putExtra("isStart", true);
		ctx.startService(intent);
	}
	
	/**
	 * A second call overwrites the receiver field, so only the latest receiver can be unregistered
	 * through this class.
	 */
	public static void register(Context ctx, OnCompletionListener listener){
		receiver = new CompletionReceiver();
		context = ctx;
		Mp3Player.listener = listener;
		ctx.registerReceiver(receiver, new IntentFilter("com.ixnetix.kbl.service.PlayMP3Server.RECEIVE_MP3_COMPLETION"));
	}
	
	public static void playRingtone(Context ctx){
		try {
			// Any earlier ringtone player is cleared first. prepare runs synchronously, and any
			// failure is only printed.
			stopPlayer();
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			player = new MediaPlayer();
			player.setDataSource(ctx, uri);
			player.setAudioStreamType(AudioManager.STREAM_RING);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
