/*
 * Reads a tribe event from the launching intent and, for type WN, shows a dialog that can't be
 * cancelled. Logo RQ asks to approve another user joining the room, and logo INV is an invitation
 * to accept. The dialog's buttons get listeners that take this activity and can read its
 * package-visible room and sender fields.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

public class TribePromptActivity extends BaseActivity {

	private String type;
	private String logo;
	String roomJid;
	String roomId;
	String roomName;
	String fromUser;
	private String fromNick;
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		logo = intent.getStringExtra("logo");
		roomJid = intent.getStringExtra("roomJid");
		roomId = intent.getStringExtra("roomId");
		roomName = intent.getStringExtra("roomName");

		fromUser = intent.getStringExtra("fromUser");
		fromNick = intent.getStringExtra("fromNick");
		text = intent.getStringExtra("text");
		// A missing text, or the literal string "null" in any case, becomes empty so it doesn't
		// appear in the invitation message.
		if (text == null || text.equalsIgnoreCase("null")) {
			text = "";
		}

		// Any other type or logo shows no dialog.
		if ("WN".equals(type)) {
			if ("RQ".equals(logo)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle("提示");
				String message = "将同意" + fromNick + "加入" + roomName;
				builder.setMessage(message);

				builder.setPositiveButton("同意", new AcceptTribeClickListener(
						this));

				builder.setNegativeButton("拒绝", new DeclineTribeClickListener(
						this));

				builder.create().show();
			} else if ("INV".equals(logo)) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setCancelable(false);

				builder.setTitle("提示");

				String message = fromNick + "邀请您加入" + roomName + "部落【" + text
						+ "】";

				builder.setMessage(message);

				builder.setPositiveButton("同意", new ConfirmJoinClickListener(
						this));

				builder.setNegativeButton("拒绝", new CancelJoinClickListener(
						this));

				builder.create().show();
			}
		}
	}
}
