/*
 * Dialog button handler that cancels the dialog whose button was pressed, whichever button index
 * is passed.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final ShareDetailActivity activity;

    DownloadCancelListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
