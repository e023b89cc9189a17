/*
 * Holds the name, people count, face and hot marker views of one ZoneGridAdapter tile, for reuse
 * across recycled tiles.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ZoneViewHolder {
	
	public TextView name;
	
	public TextView people;
	
	public ImageView image;
	
	public ImageView hotImage;

	final ZoneGridAdapter adapter;

	ZoneViewHolder(ZoneGridAdapter adapter) {
		this.adapter = adapter;
	}
	
}
