/*
 * Opens the tribe creator's profile screen, passing the creator's id and name as "buddyid" and
 * "buddyname", unless the signed-in user is that creator.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;

import com.ixnetix.pocketlife.model.AppConfig;

final class ShareCreatorClickListener implements View.OnClickListener {
	
	final TribeInfoActivity activity;
	
	ShareCreatorClickListener(TribeInfoActivity tribeInfoActivity) {
		this.activity = tribeInfoActivity;
	}
	
	@Override
	public final void onClick(View view) {
		// A signed-in username equal to the tribe's creator name ends the click, so tapping one's
		// own tribe does nothing.
		if (AppConfig.getUserInfo().getUSERNAME().equals(this.activity.tribeInfo.getCreateUser())) {
			return;
		}
		
		Intent intent = new Intent();
		intent.putExtra("buddyid", this.activity.tribeInfo.getCreateId());
		intent.putExtra("buddyname", this.activity.tribeInfo.getCreateUser());
		intent.setClass(this.activity, ShareBlogUserInfoActivity.class);
		this.activity.startActivity(intent);
	}
}
