/*
 * Caches the face cell's image view for FaceGridAdapter.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;

final class FaceViewHolder {
	ImageView image;
}
