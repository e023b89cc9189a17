package com.ixnetix;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.utils.CacheDirs;
import com.ixnetix.pocketlife.utils.HttpHelper;

/**
 * Downloads a video attachment into the cache audio directory with a progress dialog, then passes
 * the saved path to the activity's downloadHandler.
 */
final class DownloadVideoTask extends AsyncTask<Void, Integer, Void> {
	ProgressDialog progressDialog;
	final VideoDownloadConfirmListener confirmListener;
	private final String remoteUrl;
	private final int position;
	private final SmsInfo smsInfo;

	DownloadVideoTask(VideoDownloadConfirmListener paramVideoDownloadConfirmListener, String paramString, int paramInt, SmsInfo paramSmsInfo) {
		this.confirmListener = paramVideoDownloadConfirmListener;
		this.remoteUrl = paramString;
		this.position = paramInt;
		this.smsInfo = paramSmsInfo;
	}

	// lets the progress listener publish through this task
	final void postProgress(Integer progress) {
		publishProgress(new Integer[] { progress });
	}

	@Override
	protected final Void doInBackground(Void[] params) {
		// The local file name is the URL's last path segment. For example, ".../v/clip.mp4" gives
		// "clip.mp4".
		String str1 = DownloadVideoTask.this.remoteUrl.split("/")[(-1 + DownloadVideoTask.this.remoteUrl.split("/").length)];
		HttpHelper localHttpHelper = new HttpHelper();
		// "/M_V" joins straight onto the file name with no separator, so the path becomes
		// <audioDir>/M_Vclip.mp4.
		String str2 = new CacheDirs(confirmListener.itemClickListener.activity).getAudioDir()
				+ "/M_V";
		int i = localHttpHelper.downloadWithProgress(str2+ str1,
				DownloadVideoTask.this.remoteUrl,
				new VideoProgressListener(this));
		// Only a return of 1 counts as success. Any other value publishes -1, which
		// onProgressUpdate shows as a failure toast.
		if (i == 1) {
			Message localMessage = new Message();
			Bundle localBundle = new Bundle();
			localBundle.putString("file", str2 + str1);
			localBundle.putInt("status", i);
			localBundle.putInt("position",
					DownloadVideoTask.this.position);
			localBundle.putInt("id", this.smsInfo.getId());
			localBundle.putString("xkid", this.smsInfo.getXkId());
			localMessage.setData(localBundle);
			// what = 2 marks a video result. DownloadFileTask sends 1 and has no "xkid" entry.
			localMessage.what = 2;
			confirmListener.itemClickListener.activity.downloadHandler.sendMessage(localMessage);
		} else {
			publishProgress(new Integer[] { -1 });
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Integer[] paramArrayOfInteger) {
		// The dialog is created on the first update, on the UI thread, so a failure before any
		// progress still creates it before dismissing it.
		if (this.progressDialog == null) {
			this.progressDialog = new ProgressDialog(confirmListener.itemClickListener.activity);
			this.progressDialog.setTitle("下载文件");
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.progressDialog.show();
		}
		this.progressDialog.setProgress(paramArrayOfInteger[0]);
		// 100 closes the dialog; -1 shows the toast and then closes it.
		if (paramArrayOfInteger[0].intValue() == 100)
			this.progressDialog.dismiss();
		else if (paramArrayOfInteger[0].intValue() == -1) {
			Toast.makeText(SMSContentActivity.appContext, "下载失败，请重试！",
					Toast.LENGTH_SHORT).show();
			if (this.progressDialog != null)
				this.progressDialog.dismiss();
		}
		super.onProgressUpdate(paramArrayOfInteger);
	}
}
