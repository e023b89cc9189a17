package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one message-index row, tied to its owning SmsIndexAdapter.
 */
final class SmsIndexViewHolder {
    public ImageView avatarImage;
    public TextView nameText;
    public TextView countText;
    public TextView contentText;
    public TextView timeText;
    public ImageView statusImage;
    final SmsIndexAdapter listener;

    SmsIndexViewHolder(SmsIndexAdapter listener) {
        this.listener = listener;
    }
}
