/*
 * Caches the views of one ContactAdapter2 row, including the detail and time text and the
 * invite-state icon; owner is stored but not read here.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	final ContactAdapter2 owner;
	
	ImageView avatarImage;
	TextView nameText;
	TextView phoneText;
	
	TextView detailText;
	
	TextView timeText;
	
	ImageView statusImage;//邀请状态
	
	ContactViewHolder(ContactAdapter2 adapter) {
		this.owner = adapter;
	}
}
