/*
 * Mode choice for the restart prompt. It first cancels the timer so the timeout task cannot close
 * the dialog. Choosing video also shows the live help, and then the live is requested.
 */
package com.ixnetix;

import com.fenravel.PlayChoiceDialog;
import com.fenravel.PlayChoiceListener;

final class RestartModeDialogListener implements PlayChoiceListener {
	final LiveButtonClickListener parent;

	RestartModeDialogListener(
			LiveButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onChoice(PlayChoiceDialog dialog, int choice) {
		parent.activity.liveTimerText.cancel();
		this.parent.activity.isShareEnabled = dialog.isChecked();
		dialog.disableChoice();
		if (choice == 0) {
			this.parent.activity.isVideoMode = false;
		} else if (choice == 1) {
			this.parent.activity.isVideoMode = true;
			this.parent.activity.showLiveHelp();
		}
		TribeChatActivity.requestLive(this.parent.activity);
	}
}
