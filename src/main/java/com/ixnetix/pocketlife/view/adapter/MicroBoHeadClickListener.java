/*
 * A tap opens ShareBlogUserInfoActivity for the post's author, passing the user id and name as
 * "buddyid" and "buddyname".
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.ShareBlogUserInfoActivity;
import com.ixnetix.pocketlife.model.MicroBoInfo;

/**
 * Opens the author's profile from a head tap on a feed row.
 */
final class MicroBoHeadClickListener implements View.OnClickListener {
    private final MicroBoInfo blog;
    final ShareListAdapter adapter;

    MicroBoHeadClickListener(ShareListAdapter adapter, MicroBoInfo blog) {
        this.adapter = adapter;
        this.blog = blog;
    }

    @Override
    public final void onClick(View view) {
        // Both id and name are required; if either is null a 操作失败 toast shows and nothing opens,
        // while empty strings still pass.
        if (this.blog.getUserid() == null || this.blog.getUserName() == null) {
            Toast.makeText(this.adapter.context, "操作失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this.adapter.context, ShareBlogUserInfoActivity.class);
        intent.putExtra("buddyid", this.blog.getUserid());
        intent.putExtra("buddyname", this.blog.getUserName());
        this.adapter.context.startActivity(intent);
    }
}
