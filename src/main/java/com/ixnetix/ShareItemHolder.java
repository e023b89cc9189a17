/*
 * Keeps the five views of one share list row, so that ShareListAdapter can reuse the row without
 * looking them up again.
 */
package com.ixnetix;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareItemHolder {
	final OneKeyShareActivity activity;
	
	ImageView imageView;
	TextView titleView;
	TextView typeView;
	TextView descriptionView;
	ImageView detailImageView;
	ShareItemHolder(OneKeyShareActivity activity) {
		this.activity = activity;
	}
}
