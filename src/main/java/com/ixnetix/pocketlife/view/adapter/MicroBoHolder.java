package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the child views of one share_blog_item row. It is stored as the row tag for reuse.
 */
final class MicroBoHolder {
    TextView nickNameText;
    TextView contentText;
    TextView timeText;
    TextView forwardContentText;
    TextView clientNameText;
    TextView forwardCountText;
    TextView stateText;
    TextView pingCountText;
    ImageView imageView;
    ImageView videoView;
    ImageView forwardImageView;
    ImageView forwardVideoView;
    ImageView headImage;
    RelativeLayout transmitLayout;
    final ShareListAdapter adapter;

    MicroBoHolder(ShareListAdapter adapter) {
        this.adapter = adapter;
    }
}
