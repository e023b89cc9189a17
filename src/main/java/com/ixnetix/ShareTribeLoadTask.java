/*
 * Loads tribes in the background and installs a ShareTribeAdapter on the activity's list.
 * onPreExecute shows a loading dialog on the UI thread, doInBackground calls
 * TribeLoader.loadTribes, and onPostExecute dismisses the dialog. A null or empty result leaves
 * the list's adapter unchanged and shows a toast instead.
 */
package com.ixnetix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.api.TribeLoader;
import com.fenravel.LoadingDialog;

import java.util.List;

final class ShareTribeLoadTask extends
        AsyncTask<Void, Void, List<TribeInfo>> {
    final ShareInvateMyTribeActivity activity;

    LoadingDialog loadingDialog;

    ShareTribeLoadTask(ShareInvateMyTribeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<TribeInfo> doInBackground(Void... params) {
        return TribeLoader.loadTribes();
    }

    @Override
    protected void onPostExecute(List<TribeInfo> tribes) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (tribes != null && tribes.size() > 0) {
            activity.adapter = new ShareTribeAdapter(activity,
                    tribes);
            activity.listView.setAdapter(activity.adapter);
        } else {
            Toast.makeText(activity, "你还没有加入部落哦!", 100)
                    .show();
        }
        super.onPostExecute(tribes);
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = LoadingDialog.show(activity);
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();
        super.onPreExecute();
    }
}
