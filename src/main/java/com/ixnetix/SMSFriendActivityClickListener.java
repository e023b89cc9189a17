/*
 * Handles the chat screen's buttons by view id: toggling the face grid and the send panel, sending
 * a message, switching contact-selection mode, and opening the image, video, photo, file and audio
 * pickers. Before the switch, any click other than the grid button hides the grid. Any click other
 * than the panel button hides the panel and resets its button image, so at most the tapped
 * toggle's own overlay stays open. The pickers need headerItems to hold more than its single
 * trailing entry. Each picker's result returns to SMSFriendActivity under its own request code.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.KeyValuePair;
import com.ixnetix.pocketlife.model.RoomInfo;

final class SMSFriendActivityClickListener implements View.OnClickListener {
	final SMSFriendActivity activity;

	private SMSFriendActivityClickListener(SMSFriendActivity smsfriendactivity) {
		super();
		this.activity = smsfriendactivity;
	}

	SMSFriendActivityClickListener(SMSFriendActivity smsfriendactivity, byte byte0) {
		this(smsfriendactivity);
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() != R.id.sms_send_face)
			this.activity.faceGrid.setVisibility(GridView.GONE);
		if (view.getId() != R.id.sms_chat_btn_face) {
			this.activity.sendPanel.setVisibility(RelativeLayout.GONE);
			this.activity.faceButton
					.setBackgroundResource(R.drawable.n160);
		}
		switch (view.getId()) {
		case R.id.sms_send_face:
			// The pre-switch hiding skips this id, so the visibility read here is the grid's real
			// current state and the branch is a true toggle.
			if (this.activity.faceGrid.getVisibility() == GridView.VISIBLE) {
				this.activity.faceGrid.setVisibility(GridView.GONE);
				return;
			}
			this.activity.faceGrid.setVisibility(GridView.VISIBLE);
			return;
		case R.id.sms_chat_btn_face:
			if (this.activity.sendPanel.getVisibility() == RelativeLayout.VISIBLE) {
				this.activity.sendPanel.setVisibility(RelativeLayout.GONE);
				this.activity.faceButton
						.setBackgroundResource(R.drawable.n160);
				return;
			}
			this.activity.sendPanel.setVisibility(RelativeLayout.VISIBLE);
			this.activity.faceButton
					.setBackgroundResource(R.drawable.n161);
			return;
		case R.id.sms_chat_bt_send:
			this.activity.sendMessage();
			return;
		// sending flips the selection mode. Turning it off hides every contact and leaves
		// headerItems with only the trailing entry named 1. Turning it on marks every contact
		// visible and adds one entry per contact, with banner as name and createTime as value,
		// ahead of that same trailing entry.
		case R.id.sms_friends_rahmen:
			if (this.activity.sending) {
				this.activity.frameView
						.setImageResource(R.drawable.n201);
				this.activity.sending = false;
				// Exceptions while rebuilding the list are swallowed, and the adapters below are
				// refreshed anyway.
				try {
					int i = 0;
					for (i = 0; i < SMSFriendActivity.contacts.size(); i++) {
						RoomInfo roominfo = SMSFriendActivity.contacts.get(i);
						roominfo.setVisible(false);
					}
					this.activity.headerItems.clear();
					KeyValuePair keyvaluepair = new KeyValuePair();
					keyvaluepair.setValue("私信...");
					keyvaluepair.setName("1");
					this.activity.headerItems.add(keyvaluepair);
				} catch (Exception exception) {
				}
			} else {
				this.activity.frameView.setImageResource(
						R.drawable.n201_2);
				this.activity.sending = true;
				try {
					int x = SMSFriendActivity.contacts.size();
					this.activity.headerItems.clear();
					for (int i = 0; i < x; i++) {
						RoomInfo roominfo = SMSFriendActivity.contacts.get(i);
						roominfo.setVisible(true);
						KeyValuePair keyvaluepair = new KeyValuePair();
						keyvaluepair.setValue(roominfo.getCreateTime());
						keyvaluepair.setName(roominfo.getBanner());
						this.activity.headerItems.add(keyvaluepair);
					}
					KeyValuePair keyvaluepair = new KeyValuePair();
					keyvaluepair.setValue("私信...");
					keyvaluepair.setName("1");
					this.activity.headerItems.add(keyvaluepair);
				} catch (Exception exception) {
				}
			}
			// Both adapters are refreshed and the header grid is scrolled to its first item,
			// whichever way the mode flipped.
			this.activity.headerAdapter.notifyDataSetChanged();
			SMSFriendActivity.contactAdapter.notifyDataSetChanged();
			this.activity.headerGrid.setSelection(0);
			return;
		case R.id.sms_send_img:
			// A size of 1 means only the trailing entry is present and no contact is listed, so
			// the picker is refused. For example, two listed contacts give a size of 3, and the
			// picker opens.
			if (this.activity.headerItems.size() <= 1) {
				Toast.makeText(SMSFriendActivity.appContext, "请先选择联系人...",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Uses the system content picker for images, with request code 0.
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				this.activity.startActivityForResult(intent, 0);
			}
			return;
		case R.id.sms_send_video:
			if (this.activity.headerItems.size() <= 1) {
				Toast.makeText(SMSFriendActivity.appContext, "请先选择联系人...",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Opens the video screen with type friend; its RESULT_OK intent carries rtmpUrl,
				// time and xkid under request code 3.
				Intent intent = new Intent();
				intent.putExtra("type", "friend");
				intent.setClass(SMSFriendActivity.appContext,
						SMSFriendContentLiveActivity.class);
				this.activity.startActivityForResult(intent, 3);
			}
			return;
		case R.id.sms_send_photo:
			if (this.activity.headerItems.size() <= 1) {
				Toast.makeText(SMSFriendActivity.appContext, "请先选择联系人...",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Opens the photo screen with type friend under request code 1; its saved path
				// comes back as tmpPhotoFile.
				Intent intent = new Intent();
				intent.putExtra("type", "friend");
				intent.setClass(SMSFriendActivity.appContext,
						SMSFriendContentPhoneActivity.class);
				this.activity.startActivityForResult(intent, 1);
			}
			return;
		case R.id.sms_send_file:
			if (this.activity.headerItems.size() <= 1) {
				Toast.makeText(SMSFriendActivity.appContext, "请先选择联系人...",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Opens the file chooser with type friend under request code 4.
				Intent intent = new Intent();
				intent.putExtra("type", "friend");
				intent.setClass(SMSFriendActivity.appContext, AddOpenFileActivity.class);
				this.activity.startActivityForResult(intent, 4);
			}
			return;
		case R.id.sms_send_audio:
			if (this.activity.headerItems.size() <= 1) {
				Toast.makeText(SMSFriendActivity.appContext, "请先选择联系人...",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Opens the audio-recording screen with type friend under request code 2.
				Intent intent = new Intent();
				intent.putExtra("type", "friend");
				intent.setClass(SMSFriendActivity.appContext,
						SMSFriendContentRecordActivity.class);
				this.activity.startActivityForResult(intent, 2);
			}
			return;
		default:
			return;
		}
	}
}
