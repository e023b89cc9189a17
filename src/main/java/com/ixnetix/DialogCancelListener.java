/*
 * Dialog button listener that cancels the dialog it receives; the stored activity takes no part in
 * the click.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final TribeFriendActivity activity;

    DialogCancelListener(TribeFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
