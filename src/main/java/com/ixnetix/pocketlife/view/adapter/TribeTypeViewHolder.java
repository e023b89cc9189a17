/*
 * Holds the name, icon and tribe-count views of one TribeTypeAdapter cell, so recycled cells skip
 * view lookups.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TribeTypeViewHolder
{
	public TextView text;

	public ImageView image;

	public TextView count;

	final TribeTypeAdapter adapter;

	TribeTypeViewHolder(TribeTypeAdapter adapter) {
		this.adapter = adapter;
	}
}
