/*
 * Records the spinner's chosen position on the scan activity and asks it to apply that selection.
 * Clearing the selection changes nothing.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

final class ScanSpinnerSelectListener implements AdapterView.OnItemSelectedListener {


	final BigHeadPasteScanActivity activity;

	ScanSpinnerSelectListener(BigHeadPasteScanActivity scanActivity) {
		activity = scanActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedPosition = position;
		activity.applySelection(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
