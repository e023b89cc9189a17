/*
 * Load-more button: adds owner.footView to the list only when it has no footer yet, then runs a
 * ShareDetailCommentTask in "load" mode.
 */
package com.ixnetix;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	private final ShareDetailActivity owner;

	LoadMoreClickListener(ShareDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.listView.getFooterViewsCount() <= 0)
			owner.listView.addFooterView(owner.footView);
		new ShareDetailCommentTask(owner, "load").execute(new Void[0]);
	}
}
