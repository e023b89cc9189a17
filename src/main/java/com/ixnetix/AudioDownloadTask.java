/*
 * Runs an audio download off the main thread for the row chosen in SmsItemClickListener.
 * doInBackground writes to a millisecond-stamped .spx file, AudioDownloadProgressListener feeds
 * progress back through publishDownloadProgress, and onProgressUpdate drives a progress dialog on
 * the main thread. Success is posted to the activity's downloadHandler, and failure is published
 * as progress -1.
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

/**
 * Downloads one audio message into the cache audio directory, then hands the file to the
 * activity's downloadHandler as code 4.
 */
final class AudioDownloadTask extends AsyncTask<Void, Integer, Void> {
	final AudioDownloadConfirmListener confirmListener;
	private final SmsInfo smsInfo;

	private final String audioUrl0;
	private final int position;

	AudioDownloadTask(AudioDownloadConfirmListener audioDownloadConfirmListener, String audioUrl0, int position, SmsInfo smsInfo) {
		this.confirmListener = audioDownloadConfirmListener;
		this.audioUrl0 = audioUrl0;
		this.position = position;
		this.smsInfo = smsInfo;
	}

	/**
	 * Created lazily by the first progress update and reused after that; it stays null if no
	 * update arrives.
	 */
	ProgressDialog progressDialog;

	protected final Void doInBackground(Void[] params) {
		HttpHelper httpHelper = new HttpHelper();
		String audioDir = new CacheDirs(confirmListener.listener.activity)
				.getAudioDir().getAbsolutePath();
		// Example: at millis 12345 this yields <audioDir>/M_A12345.spx, so two downloads started
		// in the same millisecond would share a name.
		String fileName = audioDir + "/M_A" + System.currentTimeMillis() + ".spx";
		int status = httpHelper.downloadWithProgress(fileName,
				this.audioUrl0, new AudioDownloadProgressListener(this));
		// Only status 1 counts as success; the bundle keys file, status, position and id are what
		// SmsDownloadResultHandler case 4 reads back.
		if (status == 1) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("file", fileName);
			bundle.putInt("status", status);
			bundle.putInt("position", position);
			bundle.putInt("id", smsInfo.getId());
			message.setData(bundle);
			message.what = 4;
			confirmListener.listener.activity.downloadHandler.sendMessage(message);
		} else {
			// Any other status becomes progress -1, which onProgressUpdate turns into a failure
			// toast.
			publishProgress(-1);
		}
		return null;
	}

	// publishProgress is protected, so the progress listener reports through here
	final void publishDownloadProgress(Integer... values) {
		publishProgress(values);
	}

	protected final void onProgressUpdate(Integer... progressNum) {
		// If -1 is the first update, the dialog is created, shown and dismissed in the same call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(
					confirmListener.listener.activity);
			progressDialog.setTitle("下载文件");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.show();
		}
		progressDialog.setProgress(progressNum[0]);
		// 100 means the download is done and closes the dialog; -1 is the failure signal from
		// doInBackground.
		if (progressNum[0].intValue() == 100) {
			progressDialog.dismiss();
		} else if (progressNum[0].intValue() == -1) {
			Toast.makeText(SMSContentActivity.appContext, "下载失败，请重试！", Toast.LENGTH_SHORT).show();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
		super.onProgressUpdate(progressNum);
	}
}
