/*
 * Hides the activity's help layout with GONE on any click, so it stops taking space in the screen.
 */
package com.ixnetix;

import android.view.View;

final class BannerHideClickListener implements View.OnClickListener {
    final TribeExpActivity activity;

    BannerHideClickListener(TribeExpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.helpLayout.setVisibility(View.GONE);
    }
}
