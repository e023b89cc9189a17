/*
 * Reloads the member list on a callback action; selectAllFlag is left untouched, so no update
 * toast is forced.
 */
package com.ixnetix;

import com.fenravel.ActionCallback;

final class TribeMembersRefreshCallback implements ActionCallback {
    TribeMembersRefreshCallback(TribeMembersActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onAction() {
        this.activity.loadMembers();
    }

    final TribeMembersActivity activity;
}
