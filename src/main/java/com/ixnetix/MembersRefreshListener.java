/*
 * Reloads the members list from a refresh action without setting isRefreshing, so this path ends
 * without the update notice.
 */
package com.ixnetix;

import com.fenravel.ActionCallback;

final class MembersRefreshListener implements ActionCallback {
    MembersRefreshListener(TribeExpMembersActivity tribeexpmembersactivity)
    {
        activity = tribeexpmembersactivity;
    }

    public final void onAction()
    {
        activity.loadMembers();
    }

    final TribeExpMembersActivity activity;

}
