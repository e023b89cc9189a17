/*
 * Holds the views of one member row; TribeMemberAdapter looks them up once when it inflates the
 * row and keeps the holder as the row's tag.
 */
package com.ixnetix;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder {
    MemberViewHolder(TribeMemberAdapter parent) {
        this.adapter = parent;
    }

    ImageView avatarView;
    CheckBox checkBox;
    ImageView detailView;
    /**
     * Filled from the same view id as detailView.
     */
    ImageView detailView2;
    TextView nameView;
    TextView signatureView;
    ImageView sexView;
    ImageView statusView;
    final TribeMemberAdapter adapter;
}
