/*
 * Finishes the AddOpenFileActivity passed in at construction when the dialog button it is set on
 * is clicked; the button index is ignored.
 */
package com.ixnetix;

import android.content.DialogInterface;

class AddOpenFileCancelListener implements DialogInterface.OnClickListener {
    AddOpenFileActivity activity;

    AddOpenFileCancelListener(AddOpenFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
