/*
 * Starts a FollowTask when an attention row's follow button is clicked. It passes the adapter's
 * context, handler and type, the row position as a decimal string (position 3 becomes "3"), and
 * the item's content as the task argument.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.view.View;

import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.task.FollowTask;

final class FollowClickListener implements View.OnClickListener {
    private final int position;
    private final FeedItem blog;
    final AttentionAdapter adapter;

    FollowClickListener(AttentionAdapter adapter, FeedItem blog, int position) {
        this.adapter = adapter;
        this.blog = blog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FollowTask task;
        // An item with no title sends "1" as the state. Otherwise the title is read again from
        // items at the stored position, which can be a different item than blog if the list has
        // changed since the row was bound.
        if (this.blog.getTitle() == null || "".equals(this.blog.getTitle())) {
            task = new FollowTask(this.adapter.context, "1", this.adapter.handler, this.adapter.type, new StringBuilder(String.valueOf(this.position)).toString());
            task.execute(new String[]{this.blog.getContent()});
            return;
        }
        task = new FollowTask(this.adapter.context, ((FeedItem) this.adapter.items.get(this.position)).getTitle(), this.adapter.handler, this.adapter.type, new StringBuilder(String.valueOf(this.position)).toString());
        task.execute(new String[]{this.blog.getContent()});
    }
}
