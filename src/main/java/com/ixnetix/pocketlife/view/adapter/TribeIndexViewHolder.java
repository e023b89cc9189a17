/*
 * Holds the text and icon views of one TribeIndexAdapter cell, so recycled cells skip repeated
 * view lookups.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TribeIndexViewHolder {
	public TextView text;
	
	public ImageView image;

	final TribeIndexAdapter adapter;

	TribeIndexViewHolder(TribeIndexAdapter adapter) {
		this.adapter = adapter;
	}
}
