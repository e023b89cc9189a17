/*
 * Holds the face, hot marker, name, host label, member count and description views of one
 * TribeListAdapter row, kept as the row's tag for reuse.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TribeListViewHolder
{
	/**
	 * 头像 
	 */
	public ImageView face;
	
	public ImageView hotImage;
	/**
	 * 名称
	 */
	public TextView name;
	
	public TextView id;
	
	/**
	 * 成员数量
	 */
	public TextView memberCount;
	
	/**
	 * 简介
	 */
	public TextView about;

	final TribeListAdapter adapter;

	TribeListViewHolder(TribeListAdapter adapter) {
		this.adapter = adapter;
	}
}
