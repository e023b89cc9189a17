/*
 * Handles a tap on a directory contact. Taps on the user's own number do nothing, and numbers with
 * a stored phone state open the call-type dialog. Any other number is dialled directly. The
 * phone-state map is read fresh from the database on each tap, and the helper is closed right
 * after the query.
 */
package com.ixnetix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.fenravel.PhoneCallDialog;

import java.util.Map;

public final class PhoneDirectoryItemClickListener implements
		AdapterView.OnItemClickListener {
	final PhoneDirectoryFragment fragment;

	public PhoneDirectoryItemClickListener(PhoneDirectoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View box, final int position, long id) {
		// Position 0 is the header row, so list position n is contact n - 1. The name comes from
		// getAvatar(), the number from getProvince() and the image from getName().
		final String username = PhoneDirectoryActivity.contactList.get(position - 1).getAvatar();
		final String phone = PhoneDirectoryActivity.contactList.get(position - 1).getProvince();
		final String userImage = PhoneDirectoryActivity.contactList.get(position - 1)
				.getName();
		// Both sides are trimmed, so surrounding spaces do not hide a match with the user's own
		// number.
		if (!AppConfig.getUserInfo().getPHONE().trim().equals(phone.trim())) {
			PhoneDirectoryActivity.dbHelper = new DatabaseHelper(fragment.getActivity());
			Map<String, String> phonestatus = new PhoneFreeDao(
					PhoneDirectoryActivity.dbHelper.getReadableDatabase()).getPhoneStates();
			PhoneDirectoryActivity.dbHelper.close();
			if (phonestatus.containsKey(phone)) {
				PhoneCallDialog dia = new PhoneCallDialog(fragment.getActivity());
				dia.setCallTypeListener(new PhoneDirectoryChoiceListener(this, phone, username, userImage, dia));
				dia.show();
			} else {
				Uri uri = Uri.parse("tel://" + phone);
				Intent it = new Intent("android.intent.action.CALL", uri);
				// Any failure to start the call, such as a missing call permission, is reported to
				// the user with a short message.
				try{
					fragment.startActivity(it);
				}catch(Exception e){
					Toast.makeText(fragment.getActivity(), "无法拨打电话",
							Toast.LENGTH_SHORT).show();
				}
				}
		}
	}
}
