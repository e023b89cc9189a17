/*
 * Reloads the members list on a button press. It sets isRefreshing first, so the update handler
 * shows a notice when the new list arrives.
 */
package com.ixnetix;

import android.view.View;

final class MembersRefreshClickListener implements View.OnClickListener {
    MembersRefreshClickListener(TribeExpMembersActivity tribeexpmembersactivity)
    {
        activity = tribeexpmembersactivity;
    }

    public final void onClick(View view)
    {
        activity.isRefreshing = true;
        activity.loadMembers();
    }

    final TribeExpMembersActivity activity;
}
