/*
 * Handles the buttons of a big-head-paste item dialog and of the tab pages. Some clicks act
 * directly on shared adapter state and others post a Message to the activity's handler. Each click
 * builds a Bundle with the item position under "_id" and the activity's current tab under "page".
 * Download posts what 2, and the photo and video buttons post what 5 with "button" set to 0 or 1.
 * The return, delete and download buttons dismiss the dialog; the photo and video buttons leave it
 * open.
 */
package com.ixnetix;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.BigHeadPaste;

import java.io.File;

final class BigHeadPasteDialogClickListener implements View.OnClickListener {
    public BigHeadPasteDialogClickListener(BigHeadPasteActivity bigheadpasteactivity, Dialog dialog1, int i)
    {
        activity = bigheadpasteactivity;
        itemPosition = i;
        dialog = dialog1;
    }

    public final void onClick(View view)
    {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("_id", itemPosition);
        bundle.putInt("page", BigHeadPasteActivity.currentTab);
        switch(view.getId())
        {
        default:
            return;

        case R.id.bigHeadPasteTab1Return: 
            dialog.dismiss();
            return;

        case R.id.bigHeadPasteTab1Delete: 
            // The file path comes from the item at itemPosition in adapter 0, whichever tab is
            // open.
            File file = new File(((BigHeadPaste)BigHeadPasteActivity.adapters.get(0).getItems().get(itemPosition)).getLocalPath());
            // The list entry is removed and the tab count refreshed only when the file existed and
            // was deleted. Otherwise the list is left as it is, but the dialog still closes.
            if(file.exists() && file.delete())
            {
                BigHeadPasteActivity.adapters.get(0).getItems().remove(itemPosition);
                activity.updateTabCount(0);
                BigHeadPasteActivity.adapters.get(0).notifyDataSetChanged();
            }
            dialog.dismiss();
            return;

        // The dialog is dismissed before the message is sent, so the handler runs with the dialog
        // already gone.
        case R.id.bigHeadPasteDialogDownload: 
            dialog.dismiss();
            message.what = 2;
            message.setData(bundle);
            activity.handler.sendMessage(message);
            return;

        case R.id.bigHeadPasteTab2Photo: 
            message.what = 5;
            bundle.putInt("button", 0);
            message.setData(bundle);
            activity.handler.sendMessage(message);
            return;

        case R.id.bigHeadPasteTab2Video: 
            message.what = 5;
            bundle.putInt("button", 1);
            message.setData(bundle);
            activity.handler.sendMessage(message);
            return;

        // Tab 3 sends the same message as tab 2, so the handler can tell them apart only through
        // the "page" value.
        case R.id.bigHeadPasteTab3Photo: 
            message.what = 5;
            bundle.putInt("button", 0);
            message.setData(bundle);
            activity.handler.sendMessage(message);
            return;

        case R.id.bigHeadPasteTab3Video: 
            message.what = 5;
            bundle.putInt("button", 1);
            message.setData(bundle);
            activity.handler.sendMessage(message);
            return;
        }
    }

    int itemPosition;
    final BigHeadPasteActivity activity;
    Dialog dialog;

}
