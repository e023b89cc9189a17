package com.ixnetix.pocketlife.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.ixnetix.pocketlife.model.api.AttentionWebApi;

/**
 * 关注 / 取消关注 (SOAP OperGz). The argument is the buddy; state "0" follows and "1" unfollows.
 * When the server answers "1" and a handler was given, the handler gets the row position as
 * message.what.
 */
public final class FollowTask extends AsyncTask<String, Void, String> {

	private final String state;
	private final Handler handler;
	private final String position;

	public FollowTask(Context context, String state, Handler handler, String type, String position) {
		this.state = state;
		this.handler = handler;
		this.position = position;
	}

	@Override
	protected final String doInBackground(String... params) {
		return AttentionWebApi.operateAttention(params[0], state);
	}

	@Override
	protected final void onPostExecute(String result) {
		if ("1".equals(result) && handler != null) {
			handler.sendEmptyMessage(Integer.parseInt(position));
		}
	}
}
