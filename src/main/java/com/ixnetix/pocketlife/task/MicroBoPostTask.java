/*
 * Submits one post in the background as a share, forward or reply, chosen by the MicroBoInfo's
 * type. If both video fields are set, the video is uploaded first and both fields are rewritten to
 * the hosted address, or to empty strings when the upload returns "0". onPostExecute turns the
 * reply into a toast. "1" is success and finishes the Activity, "0" is failure, "isTimeout" is a
 * timeout, "3" is a content error and "110" is an authentication failure. A null reply, which
 * includes a missing type, is a generic failure.
 */
package com.ixnetix.pocketlife.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.api.ForwardApi;
import com.ixnetix.pocketlife.model.api.MicroBoPusher;
import com.ixnetix.pocketlife.model.api.ReplyApi;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.utils.HttpHelper.Type;
import com.fenravel.LoadingDialog;

/**
 * 分享、转发、评论的异步任务
 *
 */
public final class MicroBoPostTask extends AsyncTask<MicroBoInfo, Void, String>
{

    private Context context;
    /**
     * Kept from doInBackground so onPostExecute can choose its message by type.
     */
    private MicroBoInfo info;
    private HttpHelper httpHelper = new HttpHelper();
    private LoadingDialog progressDialog;

    public MicroBoPostTask(Context context)
    {
        this.context = context;
    }

    private void showToast(String text)
    {
        Toast.makeText(context, text, 100).show();
    }

    @Override
    protected final String doInBackground(MicroBoInfo... params)
    {
        String result = null;

        info = params[0];

        // 有视频数据,先上传视频到服务器
        if (info.getVideoLink() != null && info.getVideoUrl() != null)
        {
            // Uploads the local video under the current user's uid, so AppConfig must hold a user
            // before this task runs.
            String url_result = httpHelper.upload(info.getVideoUrl(),
                    Type.videos, AppConfig.getUserInfo().getUID());
            // The upload reply is trimmed before comparing, and "0" means the upload failed.
            if (url_result.trim().equals("0"))
            {
                info.setVideoLink("");
                info.setVideoUrl("");
            }
            else
            {
                // Otherwise the returned name is appended to a fixed host prefix and stored in
                // both video fields.
                info.setVideoLink("http://www.videohost.example/" + url_result);
                info.setVideoUrl("http://www.videohost.example/" + url_result);
            }
        }

        // A null or empty type sends nothing and returns null, which is shown as the generic
        // failure.
        if (info.getTYPE() != null && !"".equals(info.getTYPE()))
        {
            //转发微博
            if (info.getTYPE().equalsIgnoreCase("forward"))
            {
                result = ForwardApi.forwardMicroBo(info);
            }
            //评论微博
            else if (info.getTYPE().equalsIgnoreCase("reply"))
            {
                result = ReplyApi.addReply(info);
            }
            //分享微博
            else
            {
                result = MicroBoPusher.pushMicroBo(info, "0");
            }
        }

        return result;
    }

    @Override
    protected final void onPostExecute(String result)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        if (result == null)
        {
            showToast("操作失败!");
        }
        else if (result.equals("0"))
        {
            // The toasts below match types exactly, and the share message appears only for
            // "first".
            if (info.getTYPE().equals("forward"))
            {
                showToast("转发失败!");
            }
            else if (info.getTYPE().equals("reply"))
            {
                showToast("评论失败!");
            }
            else if (info.getTYPE().equals("first"))
            {
                showToast("分享失败!");
            }
        }
        else if (result.equals("isTimeout"))
        {
            showToast("网络连接超时!");
        }
        else if (result.equals("1"))
        {
            if (info.getTYPE().equals("first"))
            {
                showToast("分享成功!");
            }
            else if (info.getTYPE().equals("forward"))
            {
                showToast("转发成功!");
            }
            else if (info.getTYPE().equals("reply"))
            {
                showToast("评论成功!");
            }
            ((Activity) context).finish();
        }
        else if (result.equals("3"))
        {
            showToast("内容错误!");
        }
        else if (result.equals("110"))
        {
            showToast("身份认证失败,请重试!");
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute()
    {
        progressDialog = LoadingDialog.show(context);

        progressDialog.show();
        // Because the dialog is cancelable, back can dismiss it while the request keeps running.
        progressDialog.setCancelable(true);

        super.onPreExecute();
    }
}
