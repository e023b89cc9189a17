/*
 * Confirms leaving the tribe: the activity finishes unless TribeChatActivity has a static
 * itemFilter that returns true for the exit item.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.R;
import com.fenravel.PickerItem;

final class TribeExitConfirmListener implements DialogInterface.OnClickListener {

    final TribeActivity activity;

    TribeExitConfirmListener(TribeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The item mirrors the menu's exit entry (data 6, position 6); only a true result from the
        // filter keeps the activity open.
        if (TribeChatActivity.itemFilter == null
                || !TribeChatActivity.itemFilter.filter(new PickerItem(R.drawable.n210,
                        "退出部落", Integer.valueOf(6)), 6)) {
            activity.finish();
        }
    }
}
