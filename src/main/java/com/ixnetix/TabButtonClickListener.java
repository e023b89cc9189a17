/*
 * Handles the two buttons in the tab content. The first opens the scan screen for a result, with
 * type 0. The second toggles the shared selection mode, then redraws the marks and tab 1's list.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;

import com.ixnetix.pocketlife.R;

final class TabButtonClickListener implements View.OnClickListener {

	final BigHeadPasteActivity activity;

	TabButtonClickListener(BigHeadPasteActivity pasteActivity) {
		super();
		activity = pasteActivity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bigHeadPasteTabContentButton1:
			Intent intent = new Intent(activity, BigHeadPasteScanActivity.class);
			intent.putExtra("type", 0);
			// 1026 is the request code that the scan screen's result comes back with.
			activity.startActivityForResult(intent, 1026);
			break;
		case R.id.bigHeadPasteTabContentButton2:
			// 编辑、管理
			if (BigHeadPasteActivity.selectionMode == false) {
				System.out.println(activity.gridViews.get(BigHeadPasteActivity.currentTab).getCount() + "   --   " + activity.gridViews.get(BigHeadPasteActivity.currentTab).getChildCount());

				BigHeadPasteActivity.selectionMode = true;
			} else {
				BigHeadPasteActivity.selectionMode = false;
			}
			// The static flag is flipped first, so the mark refresh and the adapter redraw both
			// see the new mode.
			BigHeadPasteActivity.refreshSelectionMarks(activity);
			BigHeadPasteActivity.adapters.get(1).notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
