/*
 * Any click on the view this is attached to hides the activity's help layout.
 */
package com.ixnetix;

import android.view.View;

final class HideViewClickListener implements View.OnClickListener {
	final TribeExpChatActivity activity;

	HideViewClickListener(TribeExpChatActivity activity) {
		this.activity = activity;

	}
	public final void onClick(View arg0) {
		// 隐藏帮助控件
		this.activity.helpLayout.setVisibility(View.GONE);
	}
}
