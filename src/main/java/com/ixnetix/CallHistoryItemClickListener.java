/*
 * Handles a tap on a call-history row. It looks up the tapped profile and reads the phone-state
 * map from the local database. It then offers a PhoneCallDialog when the number has an entry in
 * that map, or places an ordinary call straight away.
 */
package com.ixnetix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.UserProfile;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.fenravel.PhoneCallDialog;

import java.util.Map;

final class CallHistoryItemClickListener implements
		AdapterView.OnItemClickListener {
	final CallHistoryFragment fragment;

	CallHistoryItemClickListener(
			CallHistoryFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// position indexes visibleRecords, so that list must match what the adapter displays.
		String username = ((UserProfile) PhoneHistoryActivity.visibleRecords.get(position))
				.getUsername();
		String phone = ((UserProfile) PhoneHistoryActivity.visibleRecords.get(position))
				.getPhone();
		String uid = ((UserProfile) PhoneHistoryActivity.visibleRecords.get(position)).getUid();
		// The helper is stored in the fragment's static field and closed right after the map is
		// read, before any dialog or call starts.
		CallHistoryFragment.dbHelper = new DatabaseHelper(fragment
				.getActivity());
		PhoneFreeDao phoneFreeDao = new PhoneFreeDao(
				CallHistoryFragment.dbHelper.getReadableDatabase());
		Map<String, String> phoneStates = phoneFreeDao
				.getPhoneStates();
		CallHistoryFragment.dbHelper.close();
		// Only the presence of the key matters, not its value.
		if (phoneStates.containsKey(phone)) {
			PhoneCallDialog callDialog = new PhoneCallDialog(
					fragment.getActivity());
			// The profile's uid, set to the room banner by CallHistoryLoader, is passed as the
			// user image.
			callDialog
					.setCallTypeListener(new CallActionDialogListener(
							CallHistoryItemClickListener.this, phone,
							username, uid, callDialog));
			callDialog.show();
		} else {
			Uri uri = Uri.parse("tel://" + phone);
			Intent intent = new Intent("android.intent.action.CALL",
					uri);
			// A failed launch is reported to the user with a short message.
			try {
				fragment.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(fragment.getActivity(), "无法拨打电话",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
