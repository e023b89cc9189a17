/*
 * Fills the buddy profile screen from a FeedItem delivered in msg.obj. A null or empty obj, or any
 * exception, disables the call, attention and SMS buttons and hides the add button. Otherwise the
 * item becomes owner.buddy, the buttons are enabled and each label is filled from one FeedItem
 * field, with a fallback when that field is null or empty.
 */
package com.ixnetix;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.utils.Logger;

final class UserInfoHandler extends Handler {
	private final ShareBlogUserInfoActivity owner;

	UserInfoHandler(ShareBlogUserInfoActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// what = 0 disables the buttons first, but if obj still holds a FeedItem the code
			// below enables them again.
			if (msg.what == 0) {
				owner.callButton.setClickable(false);
				owner.attentionButton.setClickable(false);
				owner.smsButton.setClickable(false);
				owner.addButton.setVisibility(View.GONE);
			}
			if ((msg.obj == null) || (msg.obj.equals(""))) {
				owner.callButton.setClickable(false);
				owner.attentionButton.setClickable(false);
				owner.smsButton.setClickable(false);
				owner.addButton.setVisibility(View.GONE);
				return;
			}
			// Stored for the call dialog, which sends buddy.getImageUrl() as the number.
			owner.buddy = ((FeedItem) msg.obj);
			owner.callButton.setClickable(true);
			owner.attentionButton.setClickable(true);
			owner.smsButton.setClickable(true);

			// The display name comes from getTime, falling back to getImageUrl when getTime is
			// null or empty.
			if ((owner.buddy.getTime() == null)
					|| ("".equals(owner.buddy.getTime()))) {
				owner.nameText.setText(owner.buddy.getImageUrl());
			} else {
				owner.nameText.setText(owner.buddy.getTime());
			}
			Logger.error("head", owner.buddy.getAuthor());
			if ((owner.buddy.getAuthor() == null)
					|| ("".equals(owner.buddy.getAuthor()))) {
				owner.headImage.setImageResource(R.drawable.n26);
			} else {
				owner.imageLoader.displayImage(owner.buddy.getAuthor(),
						owner.headImage);
			}

			// The address text is built by appending: source A and link B give the prefix, then A,
			// two spaces and B; with no source the whole text is replaced.
			owner.addrText.setText("所在地：");
			if ((owner.buddy.getSource() == null)
					|| ("".equals(owner.buddy.getSource()))) {
				owner.addrText.setText("未知");
			} else {
				owner.addrText
						.setText(owner.addrText.getText() + owner.buddy.getSource());
				if ((owner.buddy.getLink() != null)
						&& (!"".equals(owner.buddy.getLink())))
					owner.addrText.setText(owner.addrText.getText() +"  "+ owner.buddy.getLink());
			}
			// A type that is null, empty or "1" shows n29 and "2" shows n30; any other value
			// leaves the previous image.
			if ((owner.buddy.getType() == null) || ("".equals(owner.buddy.getType()))
					|| (owner.buddy.getType().equals("1"))) {
				owner.sexImage
						.setImageResource(R.drawable.n29);
			} else if (owner.buddy.getType().equals("2")) {
				owner.sexImage
						.setImageResource(R.drawable.n30);
			}
			// A createTime that is null, empty or "0" hides the age label; nothing here makes it
			// visible again when a value later arrives.
			if ((owner.buddy.getCreateTime() == null)
					|| ("".equals(owner.buddy.getCreateTime()))
					|| ("0".equals(owner.buddy.getCreateTime())))
				owner.ageText.setVisibility(View.GONE);
			else {
				owner.ageText.setText(owner.buddy.getCreateTime());
			}

			if ((owner.buddy.getLocation() == null)
					|| ("".equals(owner.buddy.getLocation())))
				owner.remarkText.setText("掌上E族视频分享给力哦!");
			else {
				owner.remarkText.setText(owner.buddy.getLocation());
			}
			// Each counter shows its field in parentheses, or (0) when the field is empty: a tag
			// of 12 becomes (12).
			if ((owner.buddy.getTag() == null)
					|| ("".equals(owner.buddy.getTag())))
				owner.blogNumText.setText("(0)");
			else {
				owner.blogNumText.setText("(" + owner.buddy.getTag() + ")");
			}
			if ((owner.buddy.getCover() == null)
					|| ("".equals(owner.buddy.getCover())))
				owner.collectNumText.setText("(0)");
			else {
				owner.collectNumText
						.setText("(" + owner.buddy.getCover() + ")");
			}
			if ((owner.buddy.getRemark() == null)
					|| ("".equals(owner.buddy.getRemark()))) {
				owner.tribeNumText.setText("(0)");
			} else {
				owner.tribeNumText.setText("("
						+ owner.buddy.getRemark() + ")");
			}
			if ((owner.buddy.getStatus() == null)
					|| ("".equals(owner.buddy.getStatus()))) {
				owner.aboutNumText.setText("(0)");
			} else {
				owner.aboutNumText.setText("("
						+ owner.buddy.getStatus() + ")");
			}
			// extraTwo "0" shows the add-friend label, "1" shows the unfriend label, an empty
			// value hides the button, and other values leave it unchanged.
			if ((owner.buddy.getExtraTwo() == null)
					|| ("".equals(owner.buddy.getExtraTwo()))) {
				owner.addButton.setVisibility(View.GONE);
			} else {
				if (owner.buddy.getExtraTwo()
						.equals("0")) {
					owner.addButton
							.setVisibility(View.VISIBLE);
					owner.addButton.setText("加为好友");
				} else if (owner.buddy
						.getExtraTwo().equals("1")) {
					owner.addButton
							.setVisibility(View.VISIBLE);
					owner.addButton.setText("解除关系");
				}
			}
		} catch (Exception e) {
			owner.callButton.setClickable(false);
			owner.attentionButton.setClickable(false);
			owner.smsButton.setClickable(false);
			owner.addButton.setVisibility(View.GONE);
		}
	}
}
