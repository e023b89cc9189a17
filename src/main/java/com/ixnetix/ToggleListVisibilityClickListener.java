/*
 * Switches the member screen in and out of delete mode: deleteFlag drives the bottom bar here and
 * the row checkboxes in TribeMemberAdapter.
 */
package com.ixnetix;

import android.view.View;

final class ToggleListVisibilityClickListener implements View.OnClickListener {
    ToggleListVisibilityClickListener(TribeMembersActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.deleteFlag) {
            this.activity.bottomBar.setVisibility(View.GONE);
            this.activity.deleteFlag = false;
        } else {
            this.activity.bottomBar.setVisibility(View.VISIBLE);
            this.activity.deleteFlag = true;
        }
        // Rows are rebound so their checkboxes follow the new mode; before the first load there is
        // no adapter.
        if (this.activity.memberAdapter != null) {
            this.activity.memberAdapter.notifyDataSetChanged();
        }
    }

    final TribeMembersActivity activity;
}
