/*
 * Downloads a remote video into the audio cache directory and shows a horizontal progress dialog
 * while it runs. doInBackground takes the file name from the URL and calls
 * HttpHelper.downloadWithProgress with a VideoProgressListener, which feeds progress back through
 * postProgress. On status 1 it sends downloadHandler a what=2 message with the file path, status,
 * list position, message id and the message's xkId. Any other status publishes -1.
 * onProgressUpdate runs on the UI thread: it creates the dialog on the first update, closes it at
 * 100, and shows a failure toast at -1.
 */
package com.ixnetix;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.utils.CacheDirs;
import com.ixnetix.pocketlife.utils.HttpHelper;

final class DownloadVideoTask extends AsyncTask<Void, Integer, Void> {
	ProgressDialog progressDialog;
	final VideoDownloadConfirmListener confirmListener;
	private final String remoteUrl;
	private final int position;
	private final SmsInfo smsInfo;

	DownloadVideoTask(VideoDownloadConfirmListener confirmListener, String remoteUrl, int position, SmsInfo smsInfo) {
		this.confirmListener = confirmListener;
		this.remoteUrl = remoteUrl;
		this.position = position;
		this.smsInfo = smsInfo;
	}

	// lets the progress listener publish through this task
	final void postProgress(Integer progress) {
		// publishProgress is protected in android.os.AsyncTask, so the listener cannot call it
		// directly.
		publishProgress(new Integer[] { progress });
	}

	@Override
	protected final Void doInBackground(Void[] params) {
		// The last "/" segment becomes the file name. For example, "x/y/clip.mp4" gives
		// "clip.mp4".
		String str1 = DownloadVideoTask.this.remoteUrl.split("/")[(-1 + DownloadVideoTask.this.remoteUrl.split("/").length)];
		HttpHelper httpHelper = new HttpHelper();
		// The prefix is appended with no separator, giving <audioDir>/M_Vclip.mp4. The audio
		// directory is used here as well.
		String str2 = new CacheDirs(confirmListener.itemClickListener.activity).getAudioDir()
				+ "/M_V";
		int i = httpHelper.downloadWithProgress(str2+ str1,
				DownloadVideoTask.this.remoteUrl,
				new VideoProgressListener(this));
		// Only status 1 counts as success. what=2, together with the extra "xkid", marks this as a
		// video download for the shared downloadHandler.
		if (i == 1) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("file", str2 + str1);
			bundle.putInt("status", i);
			bundle.putInt("position",
					DownloadVideoTask.this.position);
			bundle.putInt("id", this.smsInfo.getId());
			bundle.putString("xkid", this.smsInfo.getXkId());
			msg.setData(bundle);
			msg.what = 2;
			confirmListener.itemClickListener.activity.downloadHandler.sendMessage(msg);
		} else {
			// A failure travels through the progress channel as the marker -1, which
			// onProgressUpdate turns into a toast.
			publishProgress(new Integer[] { -1 });
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Integer[] progress) {
		// The dialog is created on the first update and reused for every later one.
		if (this.progressDialog == null) {
			this.progressDialog = new ProgressDialog(confirmListener.itemClickListener.activity);
			this.progressDialog.setTitle("下载文件");
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.progressDialog.show();
		}
		this.progressDialog.setProgress(progress[0]);
		// If -1 is the very first update, a dialog is created, shown and closed at once.
		if (progress[0].intValue() == 100)
			this.progressDialog.dismiss();
		else if (progress[0].intValue() == -1) {
			Toast.makeText(SMSContentActivity.appContext, "下载失败，请重试！",
					Toast.LENGTH_SHORT).show();
			if (this.progressDialog != null)
				this.progressDialog.dismiss();
		}
		super.onProgressUpdate(progress);
	}
}
