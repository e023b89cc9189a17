/*
 * Dialog button listener that retries by calling the activity's sendInvite again on any button
 * click, ignoring the dialog.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final TribeFriendActivity activity;

    RetryClickListener(TribeFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendInvite();
    }
}
