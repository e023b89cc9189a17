/*
 * Forwards clicks to the static deleteListener of TribeMembersActivity if it is set; with none set
 * nothing happens.
 */
package com.ixnetix;

import android.view.View;

final class TribeMembersSecondClickListener implements
		View.OnClickListener {

	final TribeActivity activity;

	TribeMembersSecondClickListener(TribeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (TribeMembersActivity.deleteListener != null) {
			TribeMembersActivity.deleteListener.onClick(v);
		}
	}
}
