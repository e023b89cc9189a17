/*
 * A tap passes the post's own image url as "imgUrl" to ShareImageSaveActivity, started from the
 * adapter's context. The post is bound when the listener is built, so each row needs its own
 * listener.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnetix.ShareImageSaveActivity;
import com.ixnetix.pocketlife.model.MicroBoInfo;

/**
 * Opens the post's image in the image viewer.
 */
final class MicroBoImageClickListener implements View.OnClickListener {
    private final MicroBoInfo blog;
    final ShareListAdapter adapter;

    MicroBoImageClickListener(ShareListAdapter adapter, MicroBoInfo blog) {
        this.adapter = adapter;
        this.blog = blog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ShareImageSaveActivity.class);
        intent.putExtra("imgUrl", this.blog.getImageUrl());
        this.adapter.context.startActivity(intent);
    }
}
