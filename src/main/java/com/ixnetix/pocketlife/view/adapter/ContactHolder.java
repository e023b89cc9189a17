/*
 * Caches the checkbox, avatar and name views of one contact row so recycled rows skip the view
 * lookups.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactHolder {
    TextView nameText;
    CheckBox checkBox;
    ImageView avatar;
    final ContactAdapter adapter;

    ContactHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
