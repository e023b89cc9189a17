/*
 * Loads online users from the local database for ShareFriendManagerActivity. loadInBackground
 * builds a PhoneFreeDao on a writable database from the activity's dataHelper, lists online users,
 * and closes the helper before returning the list.
 */
package com.ixnetix;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.fenravel.LoadingDialog;

import java.util.List;

final class ShareFriendManagerLoader extends AsyncTaskLoader {
    final ShareFriendManagerActivity activity;

    ShareFriendManagerLoader(ShareFriendManagerActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final Object loadInBackground() {

        activity.friendStore = new PhoneFreeDao(activity.dataHelper
                .getWritableDatabase());

        List<RoomInfo> online_users = activity.friendStore
                .listOnlineUsers();
        activity.dataHelper.close();

        return online_users;

    }

    @Override
    protected final void onStartLoading() {
        // A reload runs when no friend list is cached, a content change is pending, or loadAction
        // is "refresh". A loading dialog is shown alongside it.
        if (activity.friends == null || takeContentChanged()
                || "refresh".equals(activity.loadAction)) {
            forceLoad();
            activity.progressDialog = LoadingDialog
                    .show(activity);
            activity.progressDialog.show();
        }
        // Cached friends are delivered at once even when a reload was just forced, so the old list
        // shows until the new result arrives.
        if (activity.friends != null) {
            deliverResult(activity.friends);
        }
        super.onStartLoading();
    }

}
