/*
 * Confirm button of the music delete dialog: marks the activity's music list as stale and requests
 * deletion of the captured music id.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.api.MusicApi;

final class TribeMusicDeleteConfirmListener implements
		DialogInterface.OnClickListener {

	final TribeMusicDeleteCallback owner;
	private final String musicId;

	TribeMusicDeleteConfirmListener(TribeMusicDeleteCallback owner,
			String musicId) {
		super();
		this.owner = owner;
		this.musicId = musicId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Set before the request, so the next music button tap rebuilds the list whether or not
		// the deletion succeeds.
		owner.owner.activity.musicUpdated = true;
		MusicApi.deleteBackgroundMusic(musicId);
	}
}
