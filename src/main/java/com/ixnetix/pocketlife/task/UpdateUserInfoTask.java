/*
 * Sends an edited UserInfo to the web API in the background. On success it stores the user as
 * current, records the reply as the FACE value, notifies the profile screen and finishes the
 * Activity. Any reply longer than one character other than "-1" counts as success. "0" and null
 * are failures, and "-1" is reported as a timeout.
 */
package com.ixnetix.pocketlife.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.api.UserInfoWebApi;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.ShareMyInforMationActivity;

/**
 * 修改用户信息异步任务
 *
 */
public final class UpdateUserInfoTask extends AsyncTask<UserInfo, Void, String>
{

    private Context context;
    private UserInfo userInfo;
    private ProgressDialog progressDialog;

    public UpdateUserInfoTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected final String doInBackground(UserInfo... args)
    {
        String result = null;
        userInfo = args[0];
        // A null argument skips the call and returns null, which is shown as failure.
        if (userInfo != null)
        {
            result = UserInfoWebApi.updateUserInfo(args[0]);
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
            Toast.makeText(context, "修改失败!", 100).show();

        }
        else
        {
            if (result.equals("0"))
            { //修改失败
                Toast.makeText(context, "修改失败!", 100).show();

            }
            else if (result.length() > 1 && !result.equals("-1"))
            {
                Toast.makeText(context, "修改资料成功!", 100).show();

                //先保存到全局变量里
                AppConfig.saveUserInfo(userInfo);
                // Applied after the save, to the object AppConfig returns, so the current user
                // carries the server's reply as FACE.
                AppConfig.getUserInfo().setFACE(result);
                // The profile screen is notified only when its static handler is set.
                if (ShareMyInforMationActivity.handler != null)
                {
                    ShareMyInforMationActivity.handler.sendEmptyMessage(1);//发消息给我的页面
                }
                ((Activity) context).finish();

            }
            else if (result.equals("-1"))
            { //-1异常
                Toast.makeText(context, "网络连接超时!", 100).show();
            }
            else
            {
                Toast.makeText(context, "修改失败", 100).show();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        progressDialog = ProgressDialog.show(context, null, "操作进行中...");
        super.onPreExecute();
    }
}
