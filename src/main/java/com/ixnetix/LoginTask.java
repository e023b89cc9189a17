/*
 * Checks an imsi with the server in the background and, when the reply says it is not a member,
 * registers it by serial or by invite code. doInBackground reduces every path to 0, 1 or 2. It
 * returns 2 for a null reply or a "2"-type reply, 1 when the global bindStatus is "1" after
 * parsing, and 0 otherwise. onPostExecute, on the UI thread, texts the support number and starts
 * RegisterTask for 0, saves the user and opens MainActivity for 1, or shows a retry dialog for 2.
 * The progress dialog opened in onPreExecute is kept on the activity so that whichever task
 * finishes can dismiss it.
 */
package com.ixnetix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.api.RegisterClient;
import com.ixnetix.pocketlife.model.api.UserInfoParser;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.MobilePhoneUtil;
import com.fenravel.RegAlertDialog;

import org.ksoap2.serialization.SoapObject;

/**
 * 注册任务
 * 
 */
public final class LoginTask extends AsyncTask<String, Integer, Integer> {

	/**
	 * Set in the background from the parsed reply and read in onPostExecute for result 1. It stays
	 * null on every path that returns 2.
	 */
	private UserInfo userInfo;
	
    /**
     * Supplies registerClient, imsi, context, handler and the shared progressDialog that this task
     * uses.
     */
    final LoginActivityBase activity;
    
    public LoginTask(LoginActivityBase guideActivity) {
		this.activity = guideActivity;
	}

	/**
	 * Parses the reply text into a UserInfo and, as a side effect, sets the app-wide bindStatus
	 * and notBound flags from VERCODE. A VERCODE of "0" gives "0" and true, and anything else
	 * gives "1" and false. If reading VERCODE throws, for example when it is null, the exception
	 * is caught and both flags keep their earlier values, which isLoggedIn then reads.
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

    /**
     * Success is judged only from the global bindStatus, not from the returned object. The result
     * therefore reflects whichever parse last set that flag.
     */
    private static boolean isLoggedIn() {
        if ("1".equals(AppApplication.getInstance().bindStatus)) {
            return true;
        }
        return false;
    }

    @Override
    protected final Integer doInBackground(final String... params) {
        // Holds either an Integer code or a UserInfo. That is why later tests compare its
        // toString() with "1" or "2" and cast only on the remaining paths.
        Object result;
        // Step one: reply code "1" is treated as not registered, "2" or a null reply as a failure,
        // and any other text as user data.
        SoapObject remoteResult = this.activity.registerClient
        		.checkMember(params[0]);
        if (remoteResult != null) {
            String code = remoteResult.getProperty(0).toString();
            if ("1".equals(code)) {
                result = 1;
            } else { // 网络连接出错或成功
                if ("2".equals(code)) {
                    result = 2;
                } else {
                    result = parseUserInfo(code);
                }
            }
        } else { // 网络连接出错
            result = 2;
        }
        // Only code 1 leads to registration. For example, a reply carrying user data skips to the
        // else branch and is judged by bindStatus.
        if ("1".equals(result.toString())) { // 没有注册
            String imsi = params[0];
            String otCode = params[1];
            SoapObject res2;
            // Only an exactly empty params[1] selects the serial path. Any other value, including
            // null, is passed on as the invite code.
            if ("".equals(otCode)) {
                // 使用序列号注册
                res2 = new RegisterClient().addSerialMember(imsi);
            } else {
                // 使用邀请码注册
                res2 = new RegisterClient().addMember(otCode, imsi);
            }

            // In the registration reply, "0", "2" and a null reply all end as 2 below, and any
            // other text is parsed as user data.
            if (res2 != null) {
                String resCode = res2.getProperty(0).toString();
                if (resCode.equals("0")) {
                    result = 0;
                } else { // 网络连接出错或成功
                    if ("2".equals(resCode)) {
                        result = 2;
                    } else {
                        result = parseUserInfo(resCode);
                    }
                }
            } else { // 网络连接出错
                result = 2;
            }
            // A "0" reply and a failure are both reported as 2, so the user sees the retry dialog
            // rather than the SMS path.
            if ("0".equals(result.toString())) {
                return 2;
            } else if ("2".equals(result.toString())) {
                return 2;
            } else {
                this.userInfo = (UserInfo) result;
            }
            // Even after registration succeeds, the outcome still depends on bindStatus, so a new
            // user whose VERCODE is "0" yields 0.
            return isLoggedIn() ? 1 : 0;
        } else { // 验证网络故障
            // Here result is either 2 or a UserInfo, because code 1 was handled above.
            if ("2".equals(result.toString())) {
                return 2;
            } else {
                this.userInfo = (UserInfo) result;
            }
        }
        return isLoggedIn() ? 1 : 0;
    }

    @Override
    protected final void onPostExecute(final Integer result) {
        super.onPostExecute(result);
        // The dialog lives on the activity and may already be gone, so it is checked before
        // dismissing.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
        	this.activity.progressDialog.dismiss();
        }

        switch (result) {
            case 0: // 注册未成功
            	// For result 0, the imsi plus a space is texted to the support number.
            	// RegisterTask starts polling the server only if sending reports success.
            	if (MobilePhoneUtil.sendSms(AppConfig.supportPhone,
            			this.activity.imsi + " ")) {
                    new RegisterTask(this.activity).execute();
                } else {
                    Toast.makeText(this.activity.context, "注册失败，请重试!", Toast.LENGTH_SHORT).show();
                }
                break;

            case 1: // 注册成功或者登陆成功
                UserInfo userInfo = this.userInfo;
                // Any failure while saving is swallowed; the services still start and MainActivity
                // still opens.
                try {
                    AppConfig.saveUserInfo(userInfo);
                    SharedPreferences settings = this.activity.context
                            .getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
                    Editor editor = settings.edit();
                    // Each field is stored under its own key, with null written as "", so readers
                    // always get a string. USERNAME is filled from the nickname.
                    editor.putString("UID", userInfo.getUID() == null ? "" : userInfo.getUID());
                    editor.putString("USERNAME", userInfo.getNICKNAME() == null ? "" : userInfo.getNICKNAME());
                    editor.putString("PASSWORD2", userInfo.getPASSWORD2() == null ? "" : userInfo.getPASSWORD2());
                    editor.putString("NICKNAME", userInfo.getNICKNAME() == null ? "" : userInfo.getNICKNAME());
                    editor.putString("GENDER", userInfo.getGENDER() == null ? "" : userInfo.getGENDER());
                    editor.putString("FACE", userInfo.getFACE() == null ? "" : userInfo.getFACE());
                    editor.putString("ABOUTME", userInfo.getABOUTME() == null ? "" : userInfo.getABOUTME());
                    editor.putString("PHONE", userInfo.getPHONE() == null ? "" : userInfo.getPHONE());
                    editor.putString("CITY", userInfo.getCITY() == null ? "" : userInfo.getCITY());
                    editor.putString("VERCODE", userInfo.getVERCODE() == null ? "" : userInfo.getVERCODE());
                    editor.putString("AGE", userInfo.getAGE() == null ? "" : userInfo.getAGE());
                    editor.commit();
                } catch (Exception e) {

                }
                AppApplication.getInstance().getServiceManager().start();
                SharedPreferences sharedPreferences = this.activity
                        .getSharedPreferences("loginFirset", Context.MODE_PRIVATE);
                Editor editor = sharedPreferences.edit();
                // Sets the "first" flag in the loginFirset preferences, then opens MainActivity
                // and finishes this activity.
                editor.putBoolean("first", true);
                editor.commit();
                Intent intent = new Intent(this.activity.context, MainActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;

            case 2:// 服务器连接不上
                RegAlertDialog dialog = new RegAlertDialog(this.activity.context);
                dialog.setTitle("验证失败");
                dialog.setMessage("验证账号超时，请检测您的网络，稍候再试");
                dialog.show();
                // The buttons are attached after show(). Cancel finishes the activity, and retry
                // sends message 1 through LoginRetryListener.
                dialog.setCancelButton("取消", new LoginCancelListener(this));
                dialog.setConfirmButton("重试", new LoginRetryListener(this));
                break;
            default:
                break;
        }

    }

    @Override
    protected final void onPreExecute() {
        // The dialog is stored on the activity rather than the task, so either this task or
        // RegisterTask can dismiss it later.
        this.activity.progressDialog = ProgressDialog
        		.show(this.activity.context, null, "正在验证...");
        super.onPreExecute();
    }
}
