/*
 * Holds the views of one tribe announcement row, so TribeAnnouncementAdapter can reuse a recycled
 * row without looking up its children again.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 部落通告list布局
 */
final class AnnouncementViewHolder
{
	public ImageView image;

	public TextView name;

	public TextView content;

	public TextView date;
	
	public ImageView searchIcon;

	final TribeAnnouncementAdapter adapter;

	AnnouncementViewHolder(TribeAnnouncementAdapter adapter) {
		this.adapter = adapter;
	}
}
