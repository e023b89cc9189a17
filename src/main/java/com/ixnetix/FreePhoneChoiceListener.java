/*
 * Acts on the choice made in the free-number call dialog, using the contact details that
 * FreePhoneItemClickListener stored in its fields for the tapped row. Type 0 dials the number
 * directly, types 1 and 2 open the two call screens, and type 3 opens the SMS screen. Any other
 * value only closes the dialog.
 */
package com.ixnetix;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fenravel.CallTypeListener;
import com.fenravel.PhoneCallDialog;

/**
 * 免费号码电话呼叫方式选择事件适配器
 * 
 */
final class FreePhoneChoiceListener implements CallTypeListener {

	final FreePhoneItemClickListener owner;
	private final PhoneCallDialog dialog;

	FreePhoneChoiceListener(FreePhoneItemClickListener owner,
			PhoneCallDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onCallTypeSelected(int type) {
		// A direct call can throw, for example without call permission; the error becomes a toast,
		// shown only while the fragment is still attached to an activity.
		if (type == 0) {
			try {
				Uri uri = Uri.parse("tel://" + owner.number);
				Intent it = new Intent("android.intent.action.CALL", uri);
				owner.fragment.startActivity(it);
			} catch (Exception e) {
				if (owner.fragment.getActivity() != null) {
					Toast.makeText(owner.fragment.getActivity(), "无法拨打电话",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (type == 1) {
			Intent it = new Intent(owner.fragment.getActivity(),
					PhoneCallActivity.class);
			it.putExtra("type", 1);
			// The remark is shown when it is non-null, and the name otherwise.
			it.putExtra("user", owner.remark == null?owner.name:owner.remark);
			it.putExtra("number", owner.number);
			it.putExtra("userImg", owner.userImage);
			owner.fragment.startActivity(it);
		} else if (type == 2) {
			Intent it = new Intent(owner.fragment.getActivity(),
					PhoneCallVoidActivity.class);
			it.putExtra("type", 1);
			it.putExtra("user", owner.remark == null?owner.name:owner.remark);
			it.putExtra("number", owner.number);
			it.putExtra("userImg", owner.userImage);
			owner.fragment.startActivity(it);
		} else if (type == 3) {
			Intent it = new Intent(owner.fragment.getActivity(),
					SMSContentActivity.class);
			it.putExtra("user", owner.remark == null?owner.name:owner.remark);
			it.putExtra("address", owner.number);
			it.putExtra("userImg", owner.userImage);
			owner.fragment.startActivity(it);
		}
		dialog.dismiss();
	}
}
