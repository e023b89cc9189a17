/*
 * Maps each call tone to its raw audio resource id, which Mp3Player.playResource passes to the
 * playback service as the "mp3resId" extra.
 */
package com.ixnetix.pocketlife.utils;

import com.ixnetix.pocketlife.R;

public enum MP3Resource {
	CALL_PHONE_BUSY_TONE(R.raw.busy_tone),
	CALL_PHONE_DIALLING_TONE(R.raw.dialling_tone),
	CALL_PHONE_HANGUP_TONE(R.raw.hangup_tone),
	CALL_PHONE_NOTARRIEVED_TONE(R.raw.notarrieved_tone)
	
	;
	
	private final int mp3resId;
	private MP3Resource(int mp3resId) {
		this.mp3resId = mp3resId;
	}
	
	public final int getMp3resId() {
		return mp3resId;
	}
}
