/*
 * Checks a login name against the SOAP register service in the background. If the service reports
 * the user as unregistered, it registers them by serial or by password and logs them in. Every
 * outcome becomes one status string: "-1" for a timeout or empty reply, "0" for failure, "1" for
 * an existing member logged in, and "2" for a new member registered and logged in. Any user record
 * returned is parsed, which also sets the application's phone-binding flags, and is then saved to
 * AppConfig and the "Userinfo" preferences file. The context and handler fields must be non-null
 * by the time the task runs.
 */
package com.ixnetix.pocketlife.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.api.RegisterClient;
import com.ixnetix.pocketlife.model.api.UserInfoParser;
import com.ixnetix.pocketlife.utils.Logger;

import org.ksoap2.serialization.SoapObject;

/**
 * 自动登录、注册异步任务
 *
 */
public final class AutoRegisterTask extends AsyncTask<String, Integer, String>
{

    private Context context;
    private Handler handler;
    private String loginName = "";  //用户登录账号
    private String password = "";  //登录密码
    private String autoFlag = "";  //自动标识，为0时注册串号

    private SharedPreferences prefs;
    private ProgressDialog progressDialog;
    private UserInfo userInfo = null;  //登录成功返回用户信息

    /**
     * The client's timedOut flag is read after each call, so the check and the registration call
     * must share this one instance.
     */
    RegisterClient soapService = new RegisterClient();

    @Override
    protected final String doInBackground(String... params)
    {
        // Expects at least three parameters, in order: login name, password, auto flag. Fewer
        // parameters throw before any network call is made.
        loginName = params[0];
        password = params[1];
        autoFlag = params[2];

        // The first property of the reply is the raw result string. It is read before the try
        // block, so an exception here is not caught by the catch below.
        SoapObject soapObject = (SoapObject) (soapService.checkMember(loginName));
        String result = soapObject.getProperty(0).toString();
        Logger.debug("自动注册：未注册1", result); //只对未注册的用户才进行自动注册的操作
        // "0" is the default, so an exception inside the try block leaves the status as login
        // failure.
        String msg = "0";
        try
        {
            // A timeout overrides whatever reply was read.
            if (soapService.timedOut)
            { //访问超时
                msg = "-1";
            }
            else
            {
                if (null != result && !result.equals(""))
                {
                    // "1" means not registered yet and "2" means failure. Any other non-empty
                    // reply is treated as the serialized record of an existing member.
                    if (result.equals("1"))
                    { //未注册
                        // Flag "0" registers by serial using only the login name. Any other flag,
                        // including an empty one, registers with password and login name.
                        if (!autoFlag.equals("") && autoFlag.equals("0"))
                        {//注册串号
                            SoapObject soapObject2 = (SoapObject) (soapService
                                    .addSerialMember(loginName));//注册成功返回登录信息
                            result = soapObject2.getProperty(0).toString();
                        }
                        else
                        {//注册用户
                            SoapObject soapObject2 = (SoapObject) (soapService
                                    .addMember(password, loginName));
                            result = soapObject2.getProperty(0).toString();
                        }
                        System.out.println("result2 注册成功 返回的登录信息:" + result);
                        if (soapService.timedOut)
                        { //访问超时
                            msg = "-1";
                        }
                        else if (null != result && !result.equals(""))
                        {
                            // Both "0" and "2" from the registration call count as failure, and
                            // anything else is parsed as the new user's record. For example, check
                            // reply "1" followed by a record from addMember gives status "2".
                            if (result.equals("0"))
                            {
                                msg = "0";
                            }
                            else if (result.equals("2"))
                            {
                                msg = "0";
                            }
                            else
                            {
                                userInfo = parseUserInfo(result); //转换成Bean
                                saveUserInfo(userInfo);  //保存到SharedPreferences
                                msg = "2";
                            }
                        }
                        else
                        {
                            msg = "-1";
                        }
                    }
                    else if (!result.equals("") && result.equals("2"))
                    {
                        msg = "0";
                    }
                    else
                    {//已注册返回的用户信息
                        // For an existing member, the record returned by the check itself is
                        // parsed and stored, with no second call.
                        userInfo = parseUserInfo(result);
                        saveUserInfo(userInfo);
                        msg = "1";
                    }
                }
                else
                {
                    msg = "-1";
                }
            }
        }
        catch (Exception e)
        {
        }

        return msg;
    }

    /**
     * 解析用户信息
     */
    private static UserInfo parseUserInfo(String result)
    {
        // This fresh instance is replaced by whatever the parser returns.
        UserInfo userInfo = new UserInfo();
        UserInfoParser parser = new UserInfoParser();
        userInfo = parser.parseUserInfo(result);
        try
        {
            // VERCODE "0" means no phone is bound, so notBound is true. Any other value
            // counts as bound.
            if (userInfo.getVERCODE().equals("0"))
            {
                Logger.debug("AsyncTaskAutoReg", "未绑定");
                //未绑定手机号码
                AppApplication.getInstance().bindStatus = "0";
                Logger.debug("AsyncTaskAutoReg", "该用户未绑定手机号码");
                AppApplication.getInstance().notBound = true;
            }
            else
            {
                Logger.debug("AsyncTaskAutoReg", "绑定ok");
                Logger.debug("AsyncTaskAutoReg", "该用户绑定了手机号码");
                AppApplication.getInstance().bindStatus = "1";
                AppApplication.getInstance().notBound = false;
            }

        }
        catch (Exception ex)
        {
            // If the parser returns null or VERCODE is null, the exception is printed and both
            // flags keep their previous values.
            ex.printStackTrace();
        }
        return userInfo;
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(UserInfo newUser)
    {
        // The user is saved to AppConfig first and then to preferences.
        try
        {
            //先保存到全局变量里
            AppConfig.saveUserInfo(newUser);

            //再保存到SharedPreferences
            prefs = context.getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor userinfoEditor = prefs.edit();
            // Null fields are written as empty strings, so every key is rewritten on each save.
            userinfoEditor.putString("UID", newUser.getUID() == null ? ""
                    : newUser.getUID());
            // USERNAME is filled from the nickname, the same value that is stored under NICKNAME.
            userinfoEditor.putString("USERNAME",
                    newUser.getNICKNAME() == null ? ""
                            : newUser.getNICKNAME());
            userinfoEditor.putString("PASSWORD2",
                    newUser.getPASSWORD2() == null ? ""
                            : newUser.getPASSWORD2());
            userinfoEditor.putString("NICKNAME",
                    newUser.getNICKNAME() == null ? ""
                            : newUser.getNICKNAME());
            userinfoEditor.putString("GENDER", newUser.getGENDER() == null ? ""
                    : newUser.getGENDER());
            userinfoEditor.putString("FACE", newUser.getFACE() == null ? ""
                    : newUser.getFACE());
            userinfoEditor.putString("ABOUTME",
                    newUser.getABOUTME() == null ? ""
                            : newUser.getABOUTME());
            userinfoEditor.putString("PHONE", newUser.getPHONE() == null ? ""
                    : newUser.getPHONE());
            userinfoEditor.putString("CITY", newUser.getCITY() == null ? ""
                    : newUser.getCITY());
            userinfoEditor.putString("VERCODE",
                    newUser.getVERCODE() == null ? "" : newUser.getVERCODE());
            // commit writes synchronously, which is acceptable because saveUserInfo is only called
            // from doInBackground.
            userinfoEditor.commit();
            Logger.debug("绑定State", newUser.getVERCODE());
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    protected final void onPostExecute(String result)
    {
        super.onPostExecute(result);

        // Statuses "1" and "2" both send message 2, so the handler cannot tell a new member from
        // an existing one.
        progressDialog.dismiss();
        //背景：网络连接超时
        if (result.equals("-1"))
        {
            handler.sendEmptyMessage(-1);
        }
        //背景：登录失败
        else if (result.equals("0"))
        {
            handler.sendEmptyMessage(0);
        }
        //背景：已注册,登录成功
        else if (result.equals("1"))
        {
            handler.sendEmptyMessage(2);
        }
        //背景：未注册，注册后，并登录成功
        else if (result.equals("2"))
        {
            handler.sendEmptyMessage(2);
        }

    }

    @Override
    protected final void onPreExecute()
    {
        progressDialog = ProgressDialog.show(context, null, "请稍等片刻...");
        super.onPreExecute();
    }
}
