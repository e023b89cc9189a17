/*
 * Mode choice for starting a live. It records the share checkbox and disables further choices.
 * Choice 0 picks audio, 1 picks video, and any other value keeps the current mode. It then shows
 * the stop button and starts the live.
 */
package com.ixnetix;

import android.view.View;

import com.fenravel.PlayChoiceDialog;
import com.fenravel.PlayChoiceListener;

final class ModeDialogListener implements PlayChoiceListener {

	final LiveButtonClickListener parent;

	ModeDialogListener(
			LiveButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onChoice(PlayChoiceDialog dialog, int choice) {
		this.parent.activity.isShareEnabled = dialog.isChecked();
		dialog.disableChoice();
		if (choice == 0) {
			this.parent.activity.isVideoMode = false;
		} else if (choice == 1) {
			this.parent.activity.isVideoMode = true;
		}
		this.parent.activity.videoStopButton.setVisibility(View.VISIBLE);
		this.parent.activity.videoStartButton.setVisibility(View.GONE);
		this.parent.activity.videoStartButton.setTag(null);
		// Dropping the reference makes DialogTimeoutTask skip this dialog.
		this.parent.activity.shareDialog = null;
		this.parent.activity.startLive();
	}

}
