/*
 * Fetches one user record by uid and type in the background and hands it to the caller's Handler.
 * When the API's timeout flag is already set, the fetch is skipped and a toast is posted through
 * the handler instead. Success and failure both arrive as messages with what 0.
 */
package com.ixnetix.pocketlife.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.model.api.UserInfoApi;
import com.fenravel.LoadingDialog;

import java.util.List;

/**
 * 获取用户信息异步任务
 *
 */
public final class FetchInfoTask extends AsyncTask<String, Integer, FeedItem>
{

    private Context context;
    private Handler handler;
    private LoadingDialog progressDialog;

    public FetchInfoTask(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected final FeedItem doInBackground(String... args)
    {
        FeedItem topic = null;

        String uid = args[0];
        String type = args[1];

        // The timeout flag is static and read before any request, so a timeout from an earlier
        // call makes this task return null without fetching.
        if (UserInfoApi.timedOut)
        {
            // Toast 只能在 UI 线程中显示
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(context, "网络连接超时", 100).show();
                }
            });
        }
        else
        {
            List<FeedItem> items = UserInfoApi.getUserInfo(
                    uid, type);
            if (items != null && !items.isEmpty()) //防止返回异常
            {
                // Only the first item is used. An empty list is treated like null.
                topic = items.get(0);
            }
        }
        return topic;
    }

    @Override
    protected final void onPostExecute(FeedItem topic)
    {
        progressDialog.dismiss();

        if (topic != null)
        {
            // msg.what stays 0, the same as the failure message below, so the receiver must check
            // obj for null to tell the two apart.
            Message msg = new Message();
            msg.obj = topic;
            handler.sendMessage(msg);
        }
        else
        {
            handler.sendEmptyMessage(0);
        }
        super.onPostExecute(topic);
    }

    @Override
    protected final void onPreExecute()
    {
        progressDialog = LoadingDialog.show(context);
        progressDialog.setMessage("获取中...");
        progressDialog.show();

        super.onPreExecute();
    }
}
