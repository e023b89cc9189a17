/*
 * Builds the tribe screen's drop-down menu on each click, choosing every entry from current state.
 * The chat entry depends on the initialized flag, the music entry on the shared player, and the
 * announcement entry on whether the current user created the tribe. Each entry carries an integer
 * id that ExpMenuItemListener parses to act on the pick.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.fenravel.PickerItem;
import com.fenravel.PopupMenu;

import java.util.ArrayList;
import java.util.List;

final class ExpMenuClickListener implements View.OnClickListener {
    final TribeExpActivity activity;

    ExpMenuClickListener(TribeExpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final List<PickerItem> items = new ArrayList<PickerItem>();
        if (activity.initialized) {
            items.add(new PickerItem(R.drawable.n207, "私密聊天", 1));
        }
        else {
            items.add(new PickerItem(R.drawable.n206, "部落大厅", 2));
        }
        // Stop music is offered only when the player exists, is prepared and is not paused; any
        // other state, including no player, offers start music.
        if (AppApplication.getInstance().getMusicPlayer() != null && AppApplication.getInstance().getMusicPlayer().isPrepared() && !AppApplication.getInstance().getMusicPlayer().isPaused()) {
            items.add(new PickerItem(R.drawable.n208, "关闭音乐", 3));
        }
        else {
            items.add(new PickerItem(R.drawable.n208_02, "开启音乐", 4));
        }
        final String uname = activity.getIntent().getStringExtra("createUser");
        // A missing createUser extra compares as not equal, so the view-announcement entry is
        // shown.
        if (AppConfig.getUserInfo().getUSERNAME().equals(uname)) {
            items.add(new PickerItem(R.drawable.n209, "发布公告", 5));
        }
        else {
            items.add(new PickerItem(R.drawable.n209, "查看公告", 7));
        }
        items.add(new PickerItem(R.drawable.n210, "退出部落", 6));
        final PopupMenu menu = new PopupMenu(activity, 260, items);
        menu.init();
        menu.setItemFilter(new ExpMenuItemListener(this));
        menu.showAsDropDown(view);
    }
}
