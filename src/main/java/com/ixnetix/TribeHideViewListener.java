/*
 * Click handler that hides the tribe screen's help layout with GONE, so it also stops taking
 * layout space.
 */
package com.ixnetix;

import android.view.View;

final class TribeHideViewListener implements View.OnClickListener {

    final TribeActivity activity;

    TribeHideViewListener(TribeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.helpLayout.setVisibility(View.GONE);
    }
}
