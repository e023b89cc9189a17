/*
 * Acts on a pick in the background music dialog. Index 0 starts the local music list for a result
 * under request code 0 and leaves the dialog open, while any other index only dismisses the
 * dialog.
 */
package com.ixnetix;

import android.content.Intent;

import com.fenravel.BackgroundMusicActionListener;
import com.fenravel.BackgroundMusicDialog;

final class MusicMenuItemListener implements BackgroundMusicActionListener {
    final MusicMenuClickListener owner;

    MusicMenuItemListener(MusicMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemAction(final BackgroundMusicDialog dialog, int idx) {
        if (idx == 0) {
            final Intent intent = new Intent(owner.activity, TribeMusicListLocalActivity.class);
            owner.activity.startActivityForResult(intent, 0);
            return;
        }
        dialog.dismiss();
    }
}
