/*
 * Main tribe menu: item 0 opens the user's own tribes in TribeListActivity with typeId "-1", item
 * 1 opens announcements and item 2 opens one-key sharing.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class TribeMainMenuClickListener implements AdapterView.OnItemClickListener {
    TribeMainMenuClickListener(TribeMainActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long position) {
        Intent intent;
        // Indices other than 0 to 2 open nothing; the return in case 2 has the same effect as
        // break.
        switch (index) {
            case 0:
                intent = new Intent();
                intent.putExtra("typeId", "-1");
                intent.putExtra("typeName", "我的部落");
                intent.setClass(this.activity, TribeListActivity.class);
                this.activity.startActivity(intent);
                break;
            case 1:
                intent = new Intent();
                intent.setClass(this.activity, TribeAnnouncementActivity.class);
                this.activity.startActivity(intent);
                break;
            case 2:
                intent = new Intent();
                intent.setClass(this.activity, OneKeyShareActivity.class);
                this.activity.startActivity(intent);
                return;
        }
    }

    final TribeMainActivity activity;
}
