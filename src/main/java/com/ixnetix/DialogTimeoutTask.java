/*
 * Timer callback that closes the activity's share dialog if it is still showing. The live button
 * schedules it thirty seconds after the restart prompt.
 */
package com.ixnetix;

import com.fenravel.TickListener;

final class DialogTimeoutTask implements TickListener {

	final LiveButtonClickListener parent;

	DialogTimeoutTask(
			LiveButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onTick() {
		if ((this.parent.activity.shareDialog != null)
				&& (this.parent.activity.shareDialog.isShowing()))
			this.parent.activity.shareDialog.dismiss();
	}
}
