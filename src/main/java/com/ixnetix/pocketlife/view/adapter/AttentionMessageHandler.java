/*
 * Applies the outcome of a follow action to the adapter, reading message.what as an item index. In
 * "attention" mode it removes that row. Otherwise it flips the item's title, where "0" becomes "1"
 * and any other value becomes "0", then redraws so getView picks the matching button style.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.os.Handler;
import android.os.Message;

import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.utils.Logger;

final class AttentionMessageHandler extends Handler {
    final AttentionAdapter adapter;

    AttentionMessageHandler(AttentionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message message) {
        int position = message.what;
        try {
            if (this.adapter.type.equals("attention")) {
                this.adapter.items.remove(position);
                this.adapter.notifyDataSetChanged();
                return;
            }
            String title;
            if (((FeedItem) this.adapter.items.get(position)).getTitle().equals("0")) {
                title = "1";
            } else {
                title = "0";
            }
            ((FeedItem) this.adapter.items.get(position)).setTitle(title);
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error("attentionAdapter", e.getMessage());
        }
    }
}
