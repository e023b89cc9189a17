/*
 * Loads one page of comments for the blog shown in ShareDetailActivity and merges it into the
 * activity's discussList. Mode "refresh" shows a loading dialog, restarts at page 1 and replaces
 * the list. Mode "load" disables the footer "more" view while it appends the next page.
 * onPostExecute advances pageNum after any non-empty page and adds or removes the footer depending
 * on whether the page was full.
 */
package com.ixnetix;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.BlogDiscussDetail;
import com.ixnetix.pocketlife.model.api.BlogDiscussApi;
import com.fenravel.LoadingDialog;

import java.util.List;

final class ShareDetailCommentTask extends
        AsyncTask<Void, Void, List<BlogDiscussDetail>> {
    final ShareDetailActivity activity;

    private String message = null;
    private String mode; // 加载模式，load:加载更多或refresh:刷新
    private LoadingDialog loadingDialog;

    public ShareDetailCommentTask(ShareDetailActivity activity,
            String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected List<BlogDiscussDetail> doInBackground(Void... params) {
        // This runs on the background thread but writes pageNum, so a refresh always requests page
        // 1 whatever pages were loaded before.
        if (mode.equals("refresh"))
            this.activity.pageNum = 1;

        List<BlogDiscussDetail> datas = BlogDiscussApi
                .getBlogDiscuss(this.activity.blogInfo.getTid(), String
                        .valueOf(this.activity.pageNum),
                        AppConfig.defaultLimit);
        // timedOut is a static flag read after the call, and the task still returns whatever list
        // came back.
        if (BlogDiscussApi.timedOut) {
            message = "网络连接超时!";
        }
        return datas;
    }

    @Override
    protected void onPostExecute(List<BlogDiscussDetail> data) {
        if (mode.equals("refresh")) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        } else {
            // Any mode other than refresh restores the footer here, though onPreExecute changes
            // the footer only for load.
            this.activity.footProgress.setVisibility(View.GONE);
            this.activity.footMoreText.setText("更多");
            this.activity.footView.setClickable(true);
        }

        if (data != null) {
            if (data.size() > 0) {
                // A short page is taken as the last one. With defaultLimit "10", 7 items remove
                // the footer, and 10 items keep it or re-add it.
                if (data.size() < Integer
                        .parseInt(AppConfig.defaultLimit)) {
                    if (this.activity.listView.getFooterViewsCount() > 0)
                        this.activity.listView
                                .removeFooterView(this.activity.footView);
                }
                // Clearing happens only once a refresh returns items, so an empty or null refresh
                // leaves the old comments in place.
                if (mode.equals("refresh"))
                    this.activity.discussList.clear();
                this.activity.discussList.addAll(data);
                this.activity.discussAdapter
                        .notifyDataSetChanged();
                this.activity.pageNum++;

                if (data.size() >= Integer
                        .parseInt(AppConfig.defaultLimit)) {
                    if (this.activity.listView.getFooterViewsCount() <= 0)
                        this.activity.listView
                                .addFooterView(this.activity.footView);
                }
                this.activity.replyNumText
                        .setText("共有"
                                + this.activity.discussList.size()
                                + "条评论");


            } else {
                message = "没有更多评论!";
            }
        } else {
            if (this.activity.listView.getFooterViewsCount() > 0)
                this.activity.listView
                        .removeFooterView(this.activity.footView);
            message = "没有找到评论信息!";
        }

        // message holds its latest assignment, so a timeout with null data shows the not-found
        // text instead of the timeout text.
        if (message != null)
            Toast.makeText(activity, message, 100).show();
    }

    @Override
    protected void onPreExecute() {
        if (mode.equals("refresh")) {
            loadingDialog = LoadingDialog.show(activity);
            loadingDialog.setMessage("加载中...");
            loadingDialog.show();
        } else if (mode.equals("load")) {
            this.activity.footProgress
                    .setVisibility(View.VISIBLE);
            this.activity.footMoreText.setText("加载中...");
            this.activity.footView.setClickable(false);
        }
        super.onPreExecute();
    }

}
