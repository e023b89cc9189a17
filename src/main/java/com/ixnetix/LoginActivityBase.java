package com.ixnetix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.ixnetix.pocketlife.model.api.RegisterClient;

/**
 * What LoginTask and RegisterTask use of the screen that starts a login: the guide on a first
 * launch, the load screen after that. Handler message 1 means "log in" on both.
 */
public abstract class LoginActivityBase extends BaseActivity
{
	public Context context;

	public String imsi = "";

	public Handler handler;

	public ProgressDialog progressDialog;

	public RegisterClient registerClient = new RegisterClient();
}
