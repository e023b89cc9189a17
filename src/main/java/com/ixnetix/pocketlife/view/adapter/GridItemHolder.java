/*
 * Caches a grid cell's thumbnail and delete button for BigHeadPasteAdapter.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;

final class GridItemHolder {
	public ImageView thumbnail;
	public ImageButton deleteButton;
}
