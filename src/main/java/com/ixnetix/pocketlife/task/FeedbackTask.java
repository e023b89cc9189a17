/*
 * Sends one feedback text in the background while a loading dialog is shown, and reports the
 * outcome with a toast. Reply "1" also finishes the hosting screen, so the context must be an
 * Activity. Reply "2" is reported as a timeout, and null or any other reply as failure.
 */
package com.ixnetix.pocketlife.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.api.FeedbackSender;
import com.fenravel.LoadingDialog;

/**
 * 意见反馈异步任务
 *
 */
public final class FeedbackTask extends AsyncTask<String, Void, String>
{

    private Context context;
    private LoadingDialog progressDialog;

    public FeedbackTask(Context context)
    {
        this.context = context;
    }

    private void showToast(String text)
    {
        Toast.makeText(context, text, 100).show();
    }

    @Override
    protected final String doInBackground(String... args)
    {
        // Only args[0], the feedback text, is used.
        return FeedbackSender.sendFeedback(args[0]);
    }

    @Override
    protected final void onPostExecute(String result)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if (result != null)
        {
            if (result.equals("1"))
            {
                showToast("感谢您为本软件提供宝贵意见,我们会尽量做得更好!");
                ((Activity) context).finish(); //关闭页面
            }
            else if (result.equals("2"))
            {
                showToast("网络连接超时!");
            }
            else
            {
                showToast("意见反馈失败!");
            }
        }
        else
        {
            showToast("意见反馈失败!");
        }

        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute()
    {
        progressDialog = LoadingDialog.show(context);
        super.onPreExecute();
    }
}
