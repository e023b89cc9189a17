/*
 * Handles every clickable control of the friend-chat screen in one switch on the view id, working
 * directly on TribeFriendActivity's fields. Before the switch it collapses the face grid and the
 * send panel unless the click targets that same toggle, so opening one closes the other. The
 * select-all frame rebuilds inviteItems from the activity's friends list. The send buttons check
 * that list's size to decide whether a contact is chosen, then start a picker activity with a
 * distinct request code.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.KeyValuePair;
import com.ixnetix.pocketlife.model.RoomInfo;

final class FriendChatClickListener implements View.OnClickListener {
	
	final TribeFriendActivity activity;
	
	private FriendChatClickListener(TribeFriendActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	FriendChatClickListener(TribeFriendActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final void onClick(View view) {
		// Any click other than the face-grid toggle hides the grid, so tapping elsewhere dismisses
		// it.
		if (view.getId() != R.id.sms_send_face) {
			this.activity.faceGrid.setVisibility(View.GONE);
		}
		
		// Likewise, any click other than the panel toggle hides the send panel and restores the
		// n160 background, the same state the toggle's closing branch sets.
		if (view.getId() != R.id.sms_chat_btn_face) {
			this.activity.sendPanel.setVisibility(View.GONE);
			this.activity.faceButton.setBackgroundResource(R.drawable.n160);
		}
		
		Intent intent;
		switch (view.getId()) {
		case R.id.sms_friends_rahmen: {
			boolean flag;
			// Flips allSelected; flag holds the new state and drives the rebuild below.
			if (this.activity.allSelected) {
				this.activity.rahmenImage.setImageResource(R.drawable.n201);
				this.activity.allSelected = false;
				flag = false;
			} else {
				this.activity.rahmenImage.setImageResource(R.drawable.n201_2);
				this.activity.allSelected = true;
				flag = true;
			}
			try {
				int count = this.activity.friends.size();
				// When selecting all, old entries are dropped first so each friend is added once.
				// For example, three friends give three contact entries plus the trailing
				// placeholder, four in total.
				if (flag) {
					this.activity.inviteItems.clear();
				}
				
				for (int i = 0; i < count; i++) {
					RoomInfo roomInfo = (RoomInfo)this.activity.friends.get(i);
					if (flag) {
						roomInfo.setVisible(flag);
						KeyValuePair keyValuePair = new KeyValuePair();
						// Each contact entry stores the friend's creator as its value and the
						// banner as its name.
						keyValuePair.setValue(roomInfo.getCreator());
						keyValuePair.setName((roomInfo.getBanner()));
						this.activity.inviteItems.add(keyValuePair);
					} else {
						roomInfo.setVisible(flag);
					}
				}

				// Both branches end with one placeholder entry (value "私信...", name "1").
				// Deselecting clears every contact entry first, leaving only that placeholder.
				if (flag) {
					KeyValuePair keyValuePair = new KeyValuePair();
					keyValuePair.setValue("私信...");
					keyValuePair.setName("1");
					this.activity.inviteItems.add(keyValuePair);
				} else {
					this.activity.inviteItems.clear();
					KeyValuePair keyValuePair = new KeyValuePair();
					keyValuePair.setValue("私信...");
					keyValuePair.setName("1");
					this.activity.inviteItems.add(keyValuePair);
				}
			} catch (Exception e) {
				// An exception anywhere in the rebuild is ignored. The adapters below are still
				// notified, so the grid shows whatever state the rebuild reached.
				;
			}
			
			this.activity.inviteAdapter.notifyDataSetChanged();
			// friendAdapter is a static field of the activity, reached through the class rather
			// than this instance.
			TribeFriendActivity.friendAdapter.notifyDataSetChanged();
			// Scrolls the invite grid back to its first entry after the rebuild.
			this.activity.inviteGrid.setSelection(0);
			return;
		}
		
		case R.id.sms_chat_bt_send:
			this.activity.sendInvite();
			return;

		case R.id.sms_send_face: {
			if (this.activity.faceGrid.getVisibility() == View.VISIBLE) {
				this.activity.faceGrid.setVisibility(View.GONE);
			} else {
				this.activity.faceGrid.setVisibility(View.VISIBLE);
			}
			return;
		}
		
		case R.id.sms_chat_btn_face: {
			if (this.activity.sendPanel.getVisibility() == View.VISIBLE) {
				this.activity.sendPanel.setVisibility(View.GONE);
				this.activity.faceButton.setBackgroundResource(R.drawable.n160);
			} else {
				this.activity.sendPanel.setVisibility(View.VISIBLE);
				this.activity.faceButton.setBackgroundResource(R.drawable.n161);
			}
			return;
		}
		
		case R.id.sms_send_photo:
			// More than one entry is required because the placeholder alone counts as one. With no
			// contact chosen, a toast asks the user to pick one first. The request codes 1, 2, 3,
			// 4 and 0 used by the send buttons let the activity tell the results apart.
			if (this.activity.inviteItems.size() > 1) {
				intent = new Intent();
				intent.putExtra("type", "friend");
				intent.setClass(TribeFriendActivity.appContext, SMSFriendContentPhoneActivity.class);
				activity.startActivityForResult(intent, 1);
			} else {
				Toast.makeText(TribeFriendActivity.appContext, "请先选择联系人...", Toast.LENGTH_SHORT).show();
			}
			return;

		case R.id.sms_send_audio:
			if (this.activity.inviteItems.size() > 1) {
				intent = new Intent();
				intent.putExtra("type", "friend");
				intent.setClass(TribeFriendActivity.appContext, SMSFriendContentRecordActivity.class);
				activity.startActivityForResult(intent, 2);
			} else {
				Toast.makeText(TribeFriendActivity.appContext, "请先选择联系人...", Toast.LENGTH_SHORT).show();
			}
			return;

		case R.id.sms_send_video:
			if (this.activity.inviteItems.size() > 1) {
				intent = new Intent();
				intent.putExtra("type", "friend");
				intent.setClass(TribeFriendActivity.appContext, SMSFriendContentLiveActivity.class);
				activity.startActivityForResult(intent, 3);
			} else {
				Toast.makeText(TribeFriendActivity.appContext, "请先选择联系人...", Toast.LENGTH_SHORT).show();
			}
			return;

		case R.id.sms_send_file:
			if (this.activity.inviteItems.size() > 1) {
				intent = new Intent();
				intent.putExtra("type", "friend");
				intent.setClass(TribeFriendActivity.appContext, AddOpenFileActivity.class);
				activity.startActivityForResult(intent, 4);
			} else {
				Toast.makeText(TribeFriendActivity.appContext, "请先选择联系人...", Toast.LENGTH_SHORT).show();
			}
			return;

		case R.id.sms_send_img:
			if (this.activity.inviteItems.size() > 1) {
				intent = new Intent();
				// The image button uses the system content picker for any image type instead of an
				// app activity, so it puts no "type" extra.
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				activity.startActivityForResult(intent, 0);
			} else {
				Toast.makeText(TribeFriendActivity.appContext, "请先选择联系人...", Toast.LENGTH_SHORT).show();
			}
			return;
		
		default:
			return;
		}
	}
}
