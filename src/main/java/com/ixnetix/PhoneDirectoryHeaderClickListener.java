package com.ixnetix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The directory's header row: opens the system screen for a new contact, as the keypad's add key
 * does.
 */
final class PhoneDirectoryHeaderClickListener implements View.OnClickListener {
	final PhoneDirectoryFragment fragment;

	PhoneDirectoryHeaderClickListener(PhoneDirectoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
		fragment.startActivity(new Intent(Intent.ACTION_INSERT, uri));
	}
}
