/*
 * Forwards the click to the static listener held by TribeExpMembersActivity when one is set; with
 * none set the click does nothing.
 */
package com.ixnetix;

import android.view.View;

final class MembersClickListener implements View.OnClickListener {
    final TribeExpActivity activity;

    MembersClickListener(TribeExpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if(TribeExpMembersActivity.clickListener != null) {
            TribeExpMembersActivity.clickListener.onClick(view);
        }
    }
}
