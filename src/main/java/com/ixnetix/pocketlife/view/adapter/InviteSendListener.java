/*
 * Confirm callback for the SMS invite dialog: it sends a fixed invitation text through the owning
 * adapter's phoneUtil to the number held in the contact's getProvince().
 */
package com.ixnetix.pocketlife.view.adapter;

import com.ixnetix.pocketlife.model.ProfileInfo;
import com.fenravel.NoArgCallback;

final class InviteSendListener implements NoArgCallback {
	final ContactActionListener owner;
	
	private final ProfileInfo friend;
	
	InviteSendListener(ContactActionListener owner, ProfileInfo friend) {
		this.owner = owner;
		this.friend = friend;
	}
	
	@Override
	public final void onComplete() {
		owner.adapter.phoneUtil.sendSms(friend.getProvince(), 
		"诚挚邀请您加入掌上e族，可进行私密群里的音视频现场直播、互动与分享！下载地址：http://www.app.example/");
	}
}
