/*
 * Finishes the scan activity when the attached view is clicked, closing that screen.
 */
package com.ixnetix;

import android.view.View;

final class ScanCloseClickListener implements View.OnClickListener {


	final BigHeadPasteScanActivity activity;

	ScanCloseClickListener(BigHeadPasteScanActivity scanActivity) {
		activity = scanActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
