/*
 * Positive-button handler for the member-delete confirmation: it shows a blocking progress dialog,
 * then starts DeleteMembersThread on the selected members.
 */
package com.ixnetix;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    ConfirmDeleteClickListener(DeleteMembersClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The dialog is stored on the activity before the thread starts, so TribeMembersHandler
        // can dismiss it on message 2 or 3.
        this.parent.activity.progressDialog = ProgressDialog.show(this.parent.activity, "提示", "正在删除,请稍候...", true, false);
        new DeleteMembersThread(this).start();
    }

    final DeleteMembersClickListener parent;
}
