/*
 * Caches the six views of one call-history row so that CallHistoryAdapter can bind recycled rows
 * without repeating the lookups; owner is stored but not read here.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CallHistoryViewHolder {
	final CallHistoryAdapter owner;
	
	//头像
	ImageView avatarImage;
	//姓名
	TextView nameText;
	//号码
	TextView phoneText;
	//通话时间
	TextView timeText;
	
	//邀请状态
	ImageView statusImage;
	ImageView callImage;
	
	CallHistoryViewHolder(CallHistoryAdapter owner) {
		super();
		this.owner = owner;
	}
}
