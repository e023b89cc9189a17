/*
 * Copies the room JID, id and name extras from the launching intent into protected fields; any
 * missing extra leaves its field null.
 */
package com.ixnetix;

import android.os.Bundle;

public class TribeBaseMicUserActivity extends BaseActivity {
	protected String roomJid;
	protected String roomId;
	protected String roomName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roomJid = getIntent().getStringExtra("roomJid");
		roomId = getIntent().getStringExtra("roomId");
		roomName= getIntent().getStringExtra("roomName");
	}
}
