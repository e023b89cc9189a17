/*
 * Dialog button listener whose click cancels the dialog it receives, whatever button fired; the
 * activity field plays no part.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final TribeFriendActivity activity;

    DismissDialogListener(TribeFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
