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

/**
 * Handles a tap on a history row. Numbers with a known phone state open a call-type dialog, and
 * any other number is dialed directly.
 */
final class CallHistoryItemClickListener implements
		AdapterView.OnItemClickListener {
	final CallHistoryFragment fragment;

	CallHistoryItemClickListener(
			CallHistoryFragment paramCallHistoryFragment) {
		fragment = paramCallHistoryFragment;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// paramInt indexes visibleRecords, so that list must match what the adapter displays.
		String username = ((UserProfile) PhoneHistoryActivity.visibleRecords.get(paramInt))
				.getUsername();
		String phone = ((UserProfile) PhoneHistoryActivity.visibleRecords.get(paramInt))
				.getPhone();
		String uid = ((UserProfile) PhoneHistoryActivity.visibleRecords.get(paramInt)).getUid();
		CallHistoryFragment.dbHelper = new DatabaseHelper(fragment
				.getActivity());
		PhoneFreeDao localPhoneFreeDao = new PhoneFreeDao(
				CallHistoryFragment.dbHelper.getReadableDatabase());
		Map<String, String> localMap = localPhoneFreeDao
				.getPhoneStates();
		// Closed before branching, since neither path below uses the database.
		CallHistoryFragment.dbHelper.close();
		// Only numbers present in the phone-state map get the dialog. Others go straight to
		// ACTION_CALL.
		if (localMap.containsKey(phone)) {
			PhoneCallDialog localPhoneCallDialog = new PhoneCallDialog(
					fragment.getActivity());
			localPhoneCallDialog
					.setCallTypeListener(new CallActionDialogListener(
							CallHistoryItemClickListener.this, phone,
							username, uid, localPhoneCallDialog));
			localPhoneCallDialog.show();
		} else {
			Uri uri = Uri.parse("tel://" + phone);
			Intent localIntent = new Intent("android.intent.action.CALL",
					uri);
			// A failed launch is reported to the user with a short message.
			try {
				fragment.startActivity(localIntent);
			} catch (Exception localException) {
				Toast.makeText(fragment.getActivity(), "无法拨打电话",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
