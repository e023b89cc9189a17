/*
 * A tap starts ShareImageSaveActivity from the adapter's context, passing the forwarded post's
 * Fimg under "imgUrl". The post is fixed when the listener is built, so each row needs its own
 * instance.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnetix.ShareImageSaveActivity;
import com.ixnetix.pocketlife.model.MicroBoInfo;

/**
 * Opens the forwarded post's image in the image viewer.
 */
final class MicroBoForwardImageClickListener implements View.OnClickListener {
    private final MicroBoInfo blog;
    final ShareListAdapter adapter;

    MicroBoForwardImageClickListener(ShareListAdapter adapter, MicroBoInfo blog) {
        this.adapter = adapter;
        this.blog = blog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ShareImageSaveActivity.class);
        intent.putExtra("imgUrl", this.blog.getMicroBoForwar().getFimg());
        this.adapter.context.startActivity(intent);
    }
}
