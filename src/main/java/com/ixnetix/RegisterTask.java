/*
 * Started by LoginTask after the SMS is sent, it polls the server until the imsi shows up as a
 * bound member. doInBackground calls checkMember up to six times, three seconds apart, and parses
 * any user data so that the global bindStatus is updated. It stops as soon as bindStatus is "1".
 * onPostExecute dismisses the shared progress dialog, then either sends message 1 to the
 * activity's handler or shows a failure toast.
 */
package com.ixnetix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.api.UserInfoParser;
import com.ixnetix.pocketlife.utils.Logger;

import org.ksoap2.serialization.SoapObject;

final class RegisterTask extends AsyncTask<Void, Intent, Boolean> {
    final LoginActivityBase activity;

    RegisterTask(LoginActivityBase guideActivity) {
		this.activity = guideActivity;
	}

	/**
	 * The same parsing as in LoginTask. Here only its side effect on bindStatus and notBound is
	 * used, and the returned UserInfo is dropped.
	 */
	private static UserInfo parseUserInfo(final String result) {
        UserInfo userInfo = new UserInfo();
        UserInfoParser parser = new UserInfoParser();
        userInfo = UserInfoParser.parseUserInfo(result);
        try {
            if (userInfo.getVERCODE().equals("0")) {
                Logger.debug("AsyncTaskAutoReg", "未绑定");
                AppApplication.getInstance().bindStatus = "0";
                Logger.debug("AsyncTaskAutoReg", "该用户未绑定手机号码");
                AppApplication.getInstance().notBound = true;
            } else {
                Logger.debug("AsyncTaskAutoReg", "绑定ok");
                Logger.debug("AsyncTaskAutoReg", "该用户绑定了手机号码");
                AppApplication.getInstance().bindStatus = "1";
                AppApplication.getInstance().notBound = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();// 非主线程
        }
        return userInfo;
    }

    @Override
    protected final Boolean doInBackground(final Void... voids) {
        SoapObject remoteResult;
        boolean registered = false;
        // Six attempts, each miss followed by a 3-second sleep, give about 18 seconds of waiting
        // plus request time before the task gives up.
        for (int i = 0; i < 6; i++) {
            // The imsi is read again from the activity on each pass.
            String phoneImsi = this.activity.imsi;
            remoteResult = this.activity.registerClient
                    .checkMember(phoneImsi);
            if (remoteResult != null) {
                String code = remoteResult.getProperty(0).toString();
                if ("1".equals(code)) {
                    registered = false;
                } else { // 网络连接出错或成功
                    if ("2".equals(code)) {
                        registered = false;
                    } else {
                        parseUserInfo(code);
                    }
                }
            } else { // 网络连接出错
                registered = false;
            }

            // Checked on every pass, even after a failed request, so a bindStatus of "1" left by
            // an earlier parse ends the loop at once.
            if ("1".equals(AppApplication.getInstance().bindStatus)) {
                registered = true;
                return registered;
            }

            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return registered;
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
        	this.activity.progressDialog.dismiss();
        }
        // true means the user is bound; message 1 goes to the same handler that LoginRetryListener
        // uses.
        if(result){
        	this.activity.handler.sendEmptyMessage(1);
        } else {
        	Toast.makeText(this.activity.context, "注册失败，请重试", Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.progressDialog = ProgressDialog
        		.show(this.activity.context, null, "正在注册...");
        super.onPreExecute();
    }

}
