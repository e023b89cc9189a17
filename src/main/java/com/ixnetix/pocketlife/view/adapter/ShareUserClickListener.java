/*
 * Opens ShareBlogUserInfoActivity for a clicked avatar, passing the item's content as "buddyid"
 * and its imageUrl as "buddyname". If either value is null, a failure toast is shown instead and
 * no activity is started. The imageUrl is the same value AttentionAdapter shows as the row's name
 * when time is empty.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.ShareBlogUserInfoActivity;

final class ShareUserClickListener implements View.OnClickListener {
    private final FeedItem blog;
    final AttentionAdapter adapter;

    ShareUserClickListener(AttentionAdapter adapter, FeedItem blog) {
        this.adapter = adapter;
        this.blog = blog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ShareBlogUserInfoActivity.class);
        intent.putExtra("buddyid", this.blog.getContent());
        intent.putExtra("buddyname", this.blog.getImageUrl());
        if (this.blog.getContent() == null || this.blog.getImageUrl() == null) {
            Toast.makeText(this.adapter.context, "操作失败!", 100).show();
        } else {
            this.adapter.context.startActivity(intent);
        }
    }
}
