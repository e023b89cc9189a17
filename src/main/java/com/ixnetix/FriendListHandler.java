/*
 * Main-thread handler for the tribe list load: message 2 opens a progress dialog, and message 1
 * installs a new contact adapter over activity.friends and closes that dialog.
 */
package com.ixnetix;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class FriendListHandler extends Handler {
    final TribeFriendActivity activity;

    FriendListHandler(TribeFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 is posted after loading, so the adapter is rebuilt from the filled list; the
        // dialog is dismissed only if it exists and is still showing.
        if (msg.what == 1) {
            TribeFriendActivity.friendAdapter = new com.ixnetix.pocketlife.view.adapter.ContactAdapter(activity, activity.friends);
            TribeFriendActivity.friendListView.setAdapter(TribeFriendActivity.friendAdapter);
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } else if (msg.what == 2) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("部落加载中···");
            activity.progressDialog.show();
        }
    }
}
