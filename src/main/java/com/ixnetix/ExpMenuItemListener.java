/*
 * Acts on a pick from the tribe screen's drop-down menu by the integer id in the item's data. Ids
 * 1 and 2 flip the activity's initialized flag, and 3 and 4 toggle or load the shared music
 * player. Id 5 opens the announcement editor with the room extras, 7 opens the announcement view,
 * and 6 finishes the screen.
 */
package com.ixnetix;

import android.content.Intent;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.fenravel.ItemFilter;
import com.fenravel.PickerItem;

final class ExpMenuItemListener implements ItemFilter {
    final ExpMenuClickListener owner;

    ExpMenuItemListener(ExpMenuClickListener owner) {
        this.owner = owner;
    }

    /**
     * The chat screen's static callback sees every pick first. For exit it is called a second time
     * below when the first call only closed the face panel.
     */
    @Override
    public final boolean filter(final PickerItem item, int idx) {
        boolean panelClosed = false;
        if (TribeExpChatActivity.itemFilter != null) {
            panelClosed = TribeExpChatActivity.itemFilter.filter(item, idx);
        }
        // The item's data must hold a decimal integer; anything else makes parseInt throw
        // NumberFormatException.
        final int id = Integer.parseInt(item.data.toString());
        if ((id == 1) || (id == 2)) {
            // Both ids flip the same flag, so the menu built on the next click offers the other
            // entry.
            owner.activity.initialized = (!owner.activity.initialized);
        }
        else if ((id == 3) || (id == 4)) {
            if (AppApplication.getInstance().getMusicPlayer() != null) {
                final String musicUrl = owner.activity.getIntent().getStringExtra("musicUrl");
                // A music URL that is null, empty or the literal text "null" counts as no shared
                // music.
                if (musicUrl != null && !"".equals(musicUrl) && !"null".equals(musicUrl)) {
                    if (AppApplication.getInstance().getMusicPlayer().isPrepared()) {
                        if (AppApplication.getInstance().getMusicPlayer().isPaused()) {
                            AppApplication.getInstance().getMusicPlayer().resume();
                        }
                        else {
                            AppApplication.getInstance().getMusicPlayer().pause();
                        }
                    }
                    else {
                        Toast.makeText(owner.activity, "加载音乐需要一段时间，请等待", Toast.LENGTH_SHORT).show();
                        // An unprepared player is only asked to prepare on this pick; a later pick
                        // toggles pause once isPrepared reports true.
                        AppApplication.getInstance().getMusicPlayer().prepare();
                    }
                }
                else {
                    Toast.makeText(owner.activity, "部落首领未分享音乐", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (id == 5) {
            final Intent announcementIntent = new Intent(owner.activity, TribeAnnouncementWriteActivity.class);
            announcementIntent.putExtra("roomName", owner.activity.getIntent().getStringExtra("roomName"));
            announcementIntent.putExtra("description", owner.activity.getIntent().getStringExtra("description"));
            announcementIntent.putExtra("roomFace", owner.activity.getIntent().getStringExtra("face"));
            announcementIntent.putExtra("roomJid", owner.activity.getIntent().getStringExtra("roomJid"));
            announcementIntent.putExtra("roomId", owner.activity.getIntent().getStringExtra("roomId"));
            owner.activity.startActivity(announcementIntent);
        }
        else if (id == 7) {
            final Intent announcementIntent = new Intent(owner.activity, TribeAnnouncementActivity.class);
            owner.activity.startActivity(announcementIntent);
        }
        else if (id == 6) {
            if (panelClosed) {
                TribeExpChatActivity.itemFilter.filter(item, idx);
            }
            owner.activity.finish();
        }
        // Every id returns false, and ids not matched above do nothing.
        return false;

    }
}
