/*
 * Refresh button handler: it sets selectAllFlag so TribeMembersHandler shows its update toast when
 * the reload finishes, then starts the reload.
 */
package com.ixnetix;

import android.view.View;

final class RefreshMembersClickListener implements View.OnClickListener {
    RefreshMembersClickListener(TribeMembersActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectAllFlag = true;
        this.activity.loadMembers();
    }

    final TribeMembersActivity activity;
}
