/*
 * Switches the pager to this listener's fixed tab index and tells the activity to select that tab.
 */
package com.ixnetix;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

	final BigHeadPasteActivity activity;
	private int index = 0;

	public TabClickListener(BigHeadPasteActivity pasteActivity, int i) {
		super();
		activity = pasteActivity;
		index = i;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
		activity.selectTab(index);
	}

}
