/*
 * Forwards clicks to the static selectAllListener of TribeMembersActivity when that screen has set
 * one; otherwise the click does nothing.
 */
package com.ixnetix;

import android.view.View;

final class TribeMembersFirstClickListener implements View.OnClickListener {

    final TribeActivity activity;

    TribeMembersFirstClickListener(TribeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (TribeMembersActivity.selectAllListener != null) {
            TribeMembersActivity.selectAllListener.onClick(v);
        }
    }
}
