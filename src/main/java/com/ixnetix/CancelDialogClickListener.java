/*
 * Negative-button handler for the member-delete confirmation dialog; it cancels the dialog, so no
 * deletion starts.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    CancelDialogClickListener(DeleteMembersClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    final DeleteMembersClickListener parent;
}
