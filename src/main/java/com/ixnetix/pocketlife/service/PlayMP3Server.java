/*
 * Started service that plays one raw audio resource at a time. Each start command first releases
 * any current player. Unless isStart is false, it then creates a new player from mp3resId, which
 * may loop. Stopping the service releases the player too.
 */
package com.ixnetix.pocketlife.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class PlayMP3Server extends Service {
	private MediaPlayer												mediaPlayer	= null;
	private MediaPlayer.OnCompletionListener	completionListener;

	public PlayMP3Server() {
		completionListener = new Mp3CompletionListener(this);
	}

	/**
	 * Stops only if playing, but always releases and clears the field, so a second call does
	 * nothing.
	 */
	private void stopPlayer() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	static void stopPlayService(PlayMP3Server server) {
		server.stopService(new Intent(server, PlayMP3Server.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		stopPlayer();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent != null) {
				boolean isLoop = intent.getBooleanExtra("isLoop", false);
				boolean isStart = intent.getBooleanExtra("isStart", true);
				// Runs before the isStart check, so a command with isStart false just stops
				// playback.
				stopPlayer();
				if (isStart) {
					int mp3resId = intent.getIntExtra("mp3resId", 0);
					mediaPlayer = MediaPlayer.create(this, mp3resId);
					mediaPlayer.setLooping(isLoop);
					mediaPlayer.setOnCompletionListener(completionListener);
					mediaPlayer.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
