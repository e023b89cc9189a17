package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one scan-list row, tied to its owning SmsIndexAdapter.
 */
final class ScanItemHolder {
    public ImageView avatar;
    public TextView nameText;
    public TextView remarkText;
    public TextView ageText;
    public TextView moreText;
    public ImageView sexImage;
    final SmsIndexAdapter listener;

    ScanItemHolder(SmsIndexAdapter listener) {
        this.listener = listener;
    }
}
