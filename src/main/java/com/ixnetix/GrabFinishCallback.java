/*
 * Ends the user's live when a call-state event arrives. A running session that is not already
 * closing is stopped, isMicOpen is set, and the stop button's click listener runs as if the button
 * had been tapped.
 */
package com.ixnetix;

import com.android.internal.telephony.ITelephony;
import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.utils.CallStateCallback;

/**
 * 通话状态回调：停止当前会话并触发停止按钮的点击
 */
final class GrabFinishCallback implements CallStateCallback {
	final TribeExpChatActivity activity;

	GrabFinishCallback(TribeExpChatActivity activity) {
		this.activity = activity;

	}

	public final void onTelephonyReady(ITelephony callState) {
		
		//停止语音播放
		if(AppApplication.getInstance().getSession() != null && AppApplication.getInstance().getSession().isRunning() && !AppApplication.getInstance().getSession().isClosing()){
			AppApplication.getInstance().getSession().stop();
		}
		
		activity.isMicOpen = true;
		activity.stopListener.onClick(activity.videoStopButton);
	}
}
