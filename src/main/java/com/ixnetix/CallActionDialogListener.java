/*
 * Acts on the call type picked in a PhoneCallDialog for one call-history entry. 0 dials the number
 * directly, 1 and 2 open PhoneCallActivity or PhoneCallVoidActivity with type 1, and 3 opens the
 * SMS conversation. The dialog is dismissed after the chosen action, and also for unknown types.
 */
package com.ixnetix;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fenravel.CallTypeListener;
import com.fenravel.PhoneCallDialog;

final class CallActionDialogListener implements CallTypeListener {
	final CallHistoryItemClickListener listener;
	private final PhoneCallDialog dialog;
	private final String number;
	private final String user;
	private final String userImg;

	CallActionDialogListener(
			CallHistoryItemClickListener listener,
			String number, String user,
			String userImg, PhoneCallDialog dialog) {
		this.listener = listener;
		this.number = number;
		this.user = user;
		this.userImg = userImg;
		this.dialog = dialog;
	}

	@Override
	public final void onCallTypeSelected(int callType) {
		if (callType == 0) {
			Uri uri = Uri.parse("tel://" + number);
			Intent intent = new Intent("android.intent.action.CALL",
					uri);
			// Only the direct dial catches launch failures; the toast is shown only while the
			// fragment is still attached to an activity.
			try {
				listener.fragment.startActivity(intent);
			} catch (Exception e) {
				if (listener.fragment.getActivity() != null) {
					Toast.makeText(listener.fragment.getActivity(), "无法拨打电话",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (callType == 1) {
			Intent intent = new Intent(
					listener.fragment.getActivity(),
					PhoneCallActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("number", number);
			listener.fragment.startActivity(intent);
		} else if (callType == 2) {
			Intent intent = new Intent(
					listener.fragment.getActivity(),
					PhoneCallVoidActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("number", number);
			listener.fragment.startActivity(intent);
		} else if (callType == 3) {
			Intent intent = new Intent(
					listener.fragment.getActivity(),
					SMSContentActivity.class);
			// userImg carries the uid that CallHistoryLoader filled with the room banner.
			intent.putExtra("user", user);
			intent.putExtra("address", number);
			intent.putExtra("userImg", userImg);
			listener.fragment.startActivity(intent);
		}
		dialog.dismiss();
	}
}
