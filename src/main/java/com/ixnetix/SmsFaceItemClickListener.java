package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

final class SmsFaceItemClickListener implements AdapterView.OnItemClickListener {
	final SMSContentActivity activity;

	SmsFaceItemClickListener(SMSContentActivity paramSMSContentActivity) {
		activity = paramSMSContentActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// Grid items must turn into an integer face id. Anything else throws
		// NumberFormatException.
		activity.insertFace(Integer.parseInt(paramAdapterView.getItemAtPosition(
				paramInt).toString()));
		// The face panel is hidden only while some view holds focus.
		if (activity.getCurrentFocus() != null)
			activity.faceGrid.setVisibility(View.GONE);
	}
}
