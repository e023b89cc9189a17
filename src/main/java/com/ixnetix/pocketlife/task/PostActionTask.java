/*
 * Runs one of two post actions in the background and shows the outcome as a toast. With two
 * arguments it collects a post through WeiInfoApi, and with one argument it deletes a topic by
 * tid. The chosen message is stored in resultMessage and also returned for onPostExecute to show.
 * A successful delete also sends message 1 to the handler.
 */
package com.ixnetix.pocketlife.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.api.TopicApi;
import com.ixnetix.pocketlife.model.api.WeiInfoApi;
import com.ixnetix.pocketlife.utils.Logger;

/**
 * 动态相关操作异步请求
 */
public final class PostActionTask extends AsyncTask<String, Void, String>
{

    private Context context;
    private ProgressDialog progressDialog;
    private Handler handler;

    /**
     * Starts empty. A reply code with no mapped message leaves it empty, and then no toast is
     * shown.
     */
    private String resultMessage = "";

    public PostActionTask(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected final String doInBackground(String... args)
    {
        try
        {
            String string1 = args[0];
            // The argument count chooses the action. Two arguments mean collect, and both must
            // parse as integers, for example ("12", "34"). One argument means delete by the tid
            // string.
            if (args.length > 1)
            {
                String string2 = args[1];
                // A NumberFormatException from either parse falls to the catch below and becomes
                // the generic operation error message.
                String result = WeiInfoApi.getWeiInfo(Integer.parseInt(string1), Integer.parseInt(string2));
                if (result == null)
                {
                    resultMessage = "网络异常!";
                }
                else
                {
                    if (result.equals("0"))
                    {
                        resultMessage = "收藏失败!";
                    }
                    else if (result.equals("1"))
                    {
                        resultMessage = "收藏成功!";
                    }
                    else if (result.equals("2"))
                    {
                        resultMessage = "操作异常!";
                    }
                    else if (result.equals("3"))
                    {
                        resultMessage = "已经收藏该帖子!";
                    }
                }
            }
            else
            {
                String result = TopicApi.deleteTopicByTid(string1);
                Logger.debug("tid", "删除帖子编号：" + string1);
                if (result == null)
                {
                    resultMessage = "网络异常!";
                }
                else
                {
                    if (result.equals("0"))
                    {
                        resultMessage = "删除失败!";
                    }
                    else if (result.equals("1"))
                    {
                        resultMessage = "删除成功!";

                        // Handler delivers the message on its own looper, so it can be sent from
                        // this worker thread.
                        handler.sendEmptyMessage(1);
                    }
                    else if (result.equals("2"))
                    {
                        resultMessage = "操作异常!";
                    }
                }
            }
        }
        catch (NumberFormatException e)
        {
            resultMessage = "操作异常!";
        }
        return resultMessage;
    }

    @Override
    protected final void onPostExecute(String result)
    {

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        if (resultMessage != null && !"".equals(resultMessage))
        {
            Toast.makeText(context, result, 100).show();
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute()
    {
        progressDialog = ProgressDialog.show(context, null, "操作进行中...");
        // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        super.onPreExecute();
    }
}
