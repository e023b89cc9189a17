/*
 * Cancels the description dialog without copying the edited text, so the description button keeps
 * the text it showed before the dialog opened.
 */
package com.ixnetix;

import android.view.View;

import com.fenravel.LoadingProgressDialog;

final class DescriptionCancelListener implements View.OnClickListener {
    final TribeCreateClickListener owner;
    private final LoadingProgressDialog dialog;

    DescriptionCancelListener(TribeCreateClickListener owner, LoadingProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.cancel();
    }
}
