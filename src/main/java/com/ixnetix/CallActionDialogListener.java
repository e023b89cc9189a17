package com.ixnetix;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fenravel.CallTypeListener;
import com.fenravel.PhoneCallDialog;

/**
 * Acts on the choice made in PhoneCallDialog for one history entry. Its values are captured when
 * the row is tapped.
 */
final class CallActionDialogListener implements CallTypeListener {
	final CallHistoryItemClickListener listener;
	private final PhoneCallDialog dialog;
	private final String number;
	private final String user;
	private final String userImg;

	CallActionDialogListener(
			CallHistoryItemClickListener paramCallHistoryItemClickListener,
			String paramPhoneCallDialog1, String paramString1,
			String paramString2, PhoneCallDialog paramPhoneCallDialog) {
		listener = paramCallHistoryItemClickListener;
		// Arguments arrive as number, user name, then the uid that becomes userImg.
		number = paramPhoneCallDialog1;
		user = paramString1;
		userImg = paramString2;
		dialog = paramPhoneCallDialog;
	}

	@Override
	public final void onCallTypeSelected(int paramInt) {
		// 0 dials directly. 1 and 2 open PhoneCallActivity and PhoneCallVoidActivity with type 1,
		// and 3 opens the SMS screen.
		if (paramInt == 0) {
			Uri localUri = Uri.parse("tel://" + number);
			Intent localIntent = new Intent("android.intent.action.CALL",
					localUri);
			try {
				listener.fragment.startActivity(localIntent);
			} catch (Exception localException) {
				if (listener.fragment.getActivity() != null) {
					Toast.makeText(listener.fragment.getActivity(), "无法拨打电话",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (paramInt == 1) {
			Intent localIntent = new Intent(
					listener.fragment.getActivity(),
					PhoneCallActivity.class);
			localIntent.putExtra("type", 1);
			localIntent.putExtra("number", number);
			listener.fragment.startActivity(localIntent);
		} else if (paramInt == 2) {
			Intent localIntent = new Intent(
					listener.fragment.getActivity(),
					PhoneCallVoidActivity.class);
			localIntent.putExtra("type", 1);
			localIntent.putExtra("number", number);
			listener.fragment.startActivity(localIntent);
		} else if (paramInt == 3) {
			Intent localIntent = new Intent(
					listener.fragment.getActivity(),
					SMSContentActivity.class);
			localIntent.putExtra("user", user);
			localIntent.putExtra("address", number);
			localIntent.putExtra("userImg", userImg);
			listener.fragment.startActivity(localIntent);
		}
		// The dialog is dismissed for every value, including ones that match no branch.
		dialog.dismiss();
	}
}
