/*
 * Shows a friend request from the launching intent, using its "nickName" extra in the text and its
 * "userName" extra as friendId. It then gives the accept, block and remove buttons their
 * listeners.
 */
package com.ixnetix;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

/**
 * 好友请求：接受、拒绝或删除
 */
public class FriendDialogActivity extends BaseActivity {

	/**
	 * Read by the button listeners; the accept listener passes it to acceptFriend.
	 */
	String friendId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_dialog);
		friendId = getIntent().getStringExtra("userName");
		((TextView) findViewById(R.id.friend_dialog_text)).setText(getIntent().getStringExtra("nickName") + " 请求加你为好友！");
		findViewById(R.id.friend_dialog_accept).setOnClickListener(new FriendAcceptClickListener(this));
		findViewById(R.id.friend_dialog_block).setOnClickListener(new FriendBlockClickListener(this));
		findViewById(R.id.friend_dialog_remove).setOnClickListener(new FriendRemoveClickListener(this));
	}
}
