/*
 * Holds the six child views of one attention row, so getView looks them up once per inflated view
 * and reuses them when the row is recycled.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AttentionHolder {
    public TextView nameText;
    public TextView remarkText;
    public TextView ageText;
    public ImageView headImage;
    public ImageView sexImage;
    public TextView moreButton;
    final AttentionAdapter adapter;

    AttentionHolder(AttentionAdapter adapter) {
        this.adapter = adapter;
    }
}
