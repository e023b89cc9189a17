/*
 * Startup screen: it clears stored user info, reads the IMSI and phone number, and decides where
 * to go next. On a first launch, which it detects because the "first" flag in the "loginFirset"
 * preferences is not set, it opens the guide screen. Otherwise it posts a delayed message to
 * LoadHandler, which either reports the missing phone info or logs in, first waiting for the
 * network if needed. The receiver that the handler may register is unregistered in onDestroy.
 */
package com.ixnetix.pocketlife;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.task.AutoRegisterTask;
import com.ixnetix.pocketlife.utils.MobilePhoneUtil;
import com.ixnetix.LoginActivityBase;
import com.ixnetix.GuideActivity;
import com.fenravel.RegAlertDialog;
import com.mobclick.android.a;

/**
 * 
 * 启动界面
 */
public class AppLoadActivity extends LoginActivityBase
{
	/* ------------------------------------ Instance------------------------------------ */
	final private String tag = "AppLoadActivity";

	String deviceModel = "";// 手机号

	AutoRegisterTask autoRegisterTask = new AutoRegisterTask();

	MobilePhoneUtil deviceInfo = new MobilePhoneUtil(this);

	RegAlertDialog networkDialog;

	ConnectivityReceiver networkReceiver;

	{
		// Instance initializer: the inherited handler field is set before onCreate runs, so the
		// delayed messages posted there reach LoadHandler.
		handler = new LoadHandler(this);
	}

	/* ------------------------------------ Life Cycle Callbacks ------------------------------------ */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.appload);

		AppConfig.clearUserInfo();

		this.context = this;

		a.c(this);

		/*
		 * 通过读取 SharedPreferences 标识确定是否第一次登录
		 */
		try
		{
			// imsi holds the IMSI and deviceModel the phone number. Any failure leaves both
			// empty, which leads to message 0.
			imsi = deviceInfo.getImsi();
			deviceModel = deviceInfo.getPhoneNumber();
		}
		catch (Exception e)
		{
			imsi = "";
			deviceModel = "";
		}
		SharedPreferences mSharedPreferences = getSharedPreferences("loginFirset", MODE_PRIVATE);
		// The default is false, so until true is stored under "first", every launch is treated as
		// the first one and goes to the guide.
		Boolean isFirstIn = mSharedPreferences.getBoolean("first", false);
		if (isFirstIn == false)
		{
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
		}
		else
		{
			// Only an empty IMSI selects message 0; the phone number is not checked. Both branches
			// wait one second before the handler acts.
			if ("".equals(imsi))
			{
				handler.sendEmptyMessageDelayed(0, 1000);
			}
			else
			{
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		}

	}

	@Override
	protected void onDestroy()
	{
		// networkReceiver is only set when LoadHandler found the device offline, so the null check
		// skips unregistering a receiver that was never registered.
		super.onDestroy();
		/* 注销网络监听 */
		if (networkReceiver != null)
			unregisterReceiver(networkReceiver);
	}

	@Override
	protected void onPause()
	{
		/* 结束加载 */
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// progressDialog is inherited and may still be null if no login has started.
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
