package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;

/**
 * Single click handler for the tribe invite screen, switched on the view id. Every click first
 * closes whichever panel was not the one tapped. The media entries need a chosen tribe.
 */
final class FaceClickListener implements View.OnClickListener {
	final TribeFriendActivity activity;

	FaceClickListener(TribeFriendActivity activity) {
		this.activity = activity;
	}

	private boolean tribeChosen() {
		for (RoomInfo roomInfo : activity.friends) {
			if (roomInfo.isVisible()) {
				return true;
			}
		}
		Toast.makeText(activity, "请先选择部落...", Toast.LENGTH_SHORT).show();
		return false;
	}

	private void startForResult(Class<?> target, int requestCode) {
		Intent intent = new Intent();
		intent.putExtra("type", "friend");
		intent.setClass(activity, target);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() != R.id.sms_send_face) {
			activity.faceGrid.setVisibility(View.GONE);
		}
		if (view.getId() != R.id.sms_chat_btn_face) {
			activity.sendPanel.setVisibility(View.GONE);
			activity.faceButton.setBackgroundResource(R.drawable.n160);
		}
		switch (view.getId()) {
		case R.id.sms_send_face:
			activity.faceGrid.setVisibility(activity.faceGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.sms_chat_btn_face:
			if (activity.sendPanel.getVisibility() == View.VISIBLE) {
				activity.sendPanel.setVisibility(View.GONE);
				activity.faceButton.setBackgroundResource(R.drawable.n160);
			} else {
				activity.sendPanel.setVisibility(View.VISIBLE);
				activity.faceButton.setBackgroundResource(R.drawable.n161);
			}
			break;
		case R.id.sms_chat_bt_send:
			activity.sendInvite();
			break;
		case R.id.sms_send_img:
			if (tribeChosen()) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				activity.startActivityForResult(intent, 0);
			}
			break;
		case R.id.sms_send_photo:
			if (tribeChosen()) {
				startForResult(SMSFriendContentPhoneActivity.class, 1);
			}
			break;
		case R.id.sms_send_audio:
			if (tribeChosen()) {
				startForResult(SMSFriendContentRecordActivity.class, 2);
			}
			break;
		case R.id.sms_send_video:
			if (tribeChosen()) {
				startForResult(SMSFriendContentLiveActivity.class, 3);
			}
			break;
		case R.id.sms_send_file:
			if (tribeChosen()) {
				startForResult(AddOpenFileActivity.class, 4);
			}
			break;
		default:
			break;
		}
	}
}
