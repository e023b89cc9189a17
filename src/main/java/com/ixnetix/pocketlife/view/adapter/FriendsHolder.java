/*
 * Holds the image view of one friend grid cell, together with its adapter.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;

final class FriendsHolder {
    ImageView image;
    final FriendGridAdapter adapter;

    FriendsHolder(FriendGridAdapter adapter) {
        this.adapter = adapter;
    }
}
