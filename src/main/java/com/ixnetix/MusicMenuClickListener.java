/*
 * Opens the background music dialog over the activity's shared item list, with
 * MusicMenuItemListener handling picks.
 */
package com.ixnetix;

import android.view.View;

import com.fenravel.BackgroundMusicDialog;

import java.util.HashMap;
import java.util.Map;

final class MusicMenuClickListener implements View.OnClickListener {
    final TribeExpActivity activity;

    MusicMenuClickListener(TribeExpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // A list with one item or none is reset to a single add-music entry, so a short list
        // always has the add action at index 0.
        if (activity.items.size() <= 1) {
            activity.items.clear();
            final Map<String, String> itemMap = new HashMap<String, String>();
            itemMap.put("title", "添加音乐");
            activity.items.add(itemMap);
        }
        final BackgroundMusicDialog dialog = new BackgroundMusicDialog(activity);
        dialog.setItems(activity.items);
        dialog.setItemClickListener(new MusicMenuItemListener(this));
        dialog.show();
    }
}
