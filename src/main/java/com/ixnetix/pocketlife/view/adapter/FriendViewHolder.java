/*
 * Caches the five views of one FriendListAdapter2 row so that recycled rows skip findViewById;
 * owner is stored but not read here.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
	final FriendListAdapter2 owner;
	
	ImageView avatarImage;
	TextView nameText;
	TextView phoneText;
	
	ImageView statusImage;
	
	ImageView callImage;
	
	FriendViewHolder(FriendListAdapter2 adapter) {
		this.owner = adapter;
	}
}
