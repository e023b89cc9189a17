/*
 * Dialog button listener that calls the activity's sendInvite whatever button fired, ignoring the
 * dialog itself.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final TribeFriendActivity activity;

    ConfirmDialogListener(TribeFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendInvite();
    }
}
