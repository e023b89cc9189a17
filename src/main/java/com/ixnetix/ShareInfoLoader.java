/*
 * Fetches the signed-in user's profile for ShareMyInforMationActivity and caches it on the
 * activity. When dataLoaded is set, onStartLoading redelivers activity.profile. Otherwise it shows
 * a progress dialog and forces loadInBackground, which queries UserInfoApi with the configured UID
 * and username. A successful first item becomes activity.profile and is copied into AppConfig's
 * user info. ShareInfoHandler and ShareInfoRefreshListener clear dataLoaded before restarting
 * loader 0 to force a new fetch.
 */
package com.ixnetix;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.model.api.UserInfoApi;
import com.fenravel.LoadingDialog;

import java.util.List;

final class ShareInfoLoader extends AsyncTaskLoader {
    final ShareMyInforMationActivity activity;

    ShareInfoLoader(ShareMyInforMationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final Object loadInBackground() {

        // Set at the start, even if the result is null. Later starts redeliver activity.profile
        // until ShareInfoHandler or the header refresh clears the flag.
        activity.dataLoaded = true;
        List<FeedItem> datas = UserInfoApi.getUserInfo(
                AppConfig.getUserInfo().getUID(), AppConfig
                        .getUserInfo().getUSERNAME());
        // A timeout of this request shows a toast and returns null.
        if (UserInfoApi.timedOut) {
            // Toast 只能在 UI 线程中显示
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "网络连接超时!", 100).show();
                }
            });
        } else {
            if (datas != null && !datas.isEmpty()) {
                // Only the first item is used. An empty list is treated like null.
                activity.profile = datas.get(0);
                // FeedItem fields are copied into user info fields as follows: author into FACE,
                // time into NICKNAME, link into CITY, source into PROVINCE, location into ABOUTME,
                // createTime into AGE, and type into GENDER.
                AppConfig.getUserInfo().setFACE(
                        activity.profile.getAuthor());
                AppConfig.getUserInfo().setNICKNAME(
                        activity.profile.getTime());
                AppConfig.getUserInfo().setCITY(
                        activity.profile.getLink());
                AppConfig.getUserInfo().setPROVINCE(
                        activity.profile.getSource());
                AppConfig.getUserInfo().setABOUTME(
                        activity.profile.getLocation());
                AppConfig.getUserInfo().setAGE(
                        activity.profile.getCreateTime());
                AppConfig.getUserInfo().setGENDER(
                        activity.profile.getType());
                return activity.profile;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    protected final void onStartLoading() {
        // A redelivery shows no dialog. Only the fetch path creates and shows progressDialog
        // before forceLoad.
        if (activity.dataLoaded) {
            deliverResult(activity.profile);
        } else {
            activity.progressDialog = LoadingDialog
                    .show(activity);
            activity.progressDialog.setMessage("获取中...");
            activity.progressDialog.show();
            forceLoad();
        }
    }
}
