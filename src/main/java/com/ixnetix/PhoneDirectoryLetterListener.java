/*
 * Jumps the directory list to the section chosen on the letter bar and shows that letter in the
 * overlay for 1.5 seconds.
 */
package com.ixnetix;

import android.view.View;

import com.fenravel.StringCallback;

public final class PhoneDirectoryLetterListener implements StringCallback {
	final PhoneDirectoryFragment fragment;

	public PhoneDirectoryLetterListener(PhoneDirectoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(String key) {
		// Letters with no contacts are absent from letterIndex and are ignored. With the index
		// {A=0, B=2}, "B" selects list position 3 and shows "B".
		if (PhoneDirectoryActivity.letterIndex.get(key) != null) {
			int pos = (Integer) PhoneDirectoryActivity.letterIndex.get(key);
			// The header takes list position 0, so contact index pos is list position pos + 1.
			PhoneDirectoryActivity.contactListView.setSelection(pos + 1);
			PhoneDirectoryActivity.overlayText.setText(PhoneDirectoryActivity.sectionLetters[pos]);
			PhoneDirectoryActivity.overlayText.setVisibility(View.VISIBLE);
			// Cancelling the pending hide first restarts the 1500 ms delay from this selection.
			PhoneDirectoryActivity.handler.removeCallbacks(PhoneDirectoryActivity.overlayHideTask);
			PhoneDirectoryActivity.handler
					.postDelayed(PhoneDirectoryActivity.overlayHideTask, 1500L);
		}
	}

}
