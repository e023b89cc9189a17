/*
 * Click listener that FriendListAdapter2 sets on each avatar; its empty onClick means a tap on an
 * avatar has no effect.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.view.View;

final class FriendAvatarClickListener implements View.OnClickListener {
	final FriendListAdapter2 adapter;
	
	FriendAvatarClickListener(FriendListAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		//头像点击不做处理
	}
}
