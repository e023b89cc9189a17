/*
 * Reacts to a tap on a row of the scan activity's list according to the activity's scanType. With
 * scanType 2, it either hands the tapped position back through the activity's handler, when the
 * launching intent asked for a "return", or opens a BigHeadPasteDialog wired to delete that
 * result. With scanType 0, it opens the other dialog variant with delete and return actions. Any
 * other scanType does nothing.
 */
package com.ixnetix;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.fenravel.BigHeadPasteDialog;

final class PasteOptionsDialog implements OnItemClickListener {
    final BigHeadPasteScanActivity activity;

    PasteOptionsDialog(BigHeadPasteScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (this.activity.scanType == 2) {
            // The extra defaults to false, so an intent without "return" takes the dialog path
            // below.
            if (this.activity.getIntent().getBooleanExtra("return", false)) {
                Message message = new Message();
                message.what = 4;
                Bundle data = new Bundle();
                // The row position travels in the "_id" entry of the message data, and returning
                // here skips the dialog entirely.
                data.putInt("_id", position);
                message.setData(data);
                this.activity.handler.sendMessage(message);
                return;
            }
            Dialog dialog = new BigHeadPasteDialog(this.activity, 2);
            dialog.show();
            ((TextView) dialog.findViewById(R.id.bigHeadPasteDialogDownload)).setOnClickListener(new DeleteResultClickListener(this, dialog, position));
        } else if (this.activity.scanType == 0) {
            Dialog dialog = new BigHeadPasteDialog(this.activity, 0);
            dialog.show();
            TextView deleteText = (TextView) dialog.findViewById(R.id.bigHeadPasteTab1Delete);
            TextView returnText = (TextView) dialog.findViewById(R.id.bigHeadPasteTab1Return);
            // One listener instance serves both the delete text and the return text, each given
            // the same dialog and row position.
            PasteDeleteClickListener listener = new PasteDeleteClickListener(this, dialog, position);
            deleteText.setOnClickListener(listener);
            returnText.setOnClickListener(listener);
        }
    }
}
