/*
 * Acts on the choice made in the directory's call dialog, for the number, name and image captured
 * when the listener was built. Type 0 dials directly, and types 1 and 2 open the two call screens
 * with only the number. Type 3 opens the SMS screen with name, number and image; other values just
 * close the dialog.
 */
package com.ixnetix;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fenravel.CallTypeListener;
import com.fenravel.PhoneCallDialog;

final class PhoneDirectoryChoiceListener implements CallTypeListener {

	final PhoneDirectoryItemClickListener owner;
	private final String number;
	private final String userName;
	private final PhoneCallDialog dialog;
	private final String userImage;

	PhoneDirectoryChoiceListener(PhoneDirectoryItemClickListener owner,
			String number, String userName, String userImage,
			PhoneCallDialog dialog) {
		this.owner = owner;
		this.number = number;
		this.userName = userName;
		this.userImage = userImage;
		this.dialog = dialog;
	}

	@Override
	public final void onCallTypeSelected(int type) {
		if (type == 0) {
			Uri uri = Uri.parse("tel://" + number);
			Intent it = new Intent("android.intent.action.CALL", uri);
			// Only startActivity is guarded; a failure such as missing call permission becomes a
			// toast while the fragment is still attached.
			try{
				owner.fragment.startActivity(it);
			}catch(Exception e){
				if (owner.fragment.getActivity() != null) {
					Toast.makeText(owner.fragment.getActivity(),
							"无法拨打电话", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (type == 1) {
			Intent it = new Intent(owner.fragment.getActivity(),
					PhoneCallActivity.class);
			it.putExtra("type", 1);
			it.putExtra("number", number);
			owner.fragment.startActivity(it);
		} else if (type == 2) {
			Intent it = new Intent(owner.fragment.getActivity(),
					PhoneCallVoidActivity.class);
			it.putExtra("type", 1);
			it.putExtra("number", number);
			owner.fragment.startActivity(it);
		} else if (type == 3) {
			Intent it = new Intent(owner.fragment.getActivity(),
					SMSContentActivity.class);
			it.putExtra("user", userName);
			it.putExtra("address", number);
			it.putExtra("userImg", userImage);
			owner.fragment.startActivity(it);
		}
		dialog.dismiss();
	}
}
