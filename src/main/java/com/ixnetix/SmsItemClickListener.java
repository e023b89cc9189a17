/*
 * Dispatches a tap on an SMS row by message state and type. A failed message of the user's own is
 * offered for resend, and text focuses the editor with the keyboard. Images open either a GIF
 * dialog or ShareImageSaveActivity. Audio, video and file messages ask to download when no local
 * copy exists, or else play or open the local copy. Download and resend choices go to dialog
 * listeners that carry this listener, the row position and the SmsInfo.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.ant.liao.GifView;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.SmsInfo;
import com.ixnetix.pocketlife.utils.FileOpener;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.io.File;

final class SmsItemClickListener implements AdapterView.OnItemClickListener {
	final SMSContentActivity activity;

	SmsItemClickListener(SMSContentActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		SmsInfo smsInfo = (SmsInfo) activity.smsList.get(position);
		// The resend check comes before the type checks, so a failed own message of any type gets
		// the resend prompt.
		if ((!smsInfo.isIsok()) && (smsInfo.getIsIfMySms())) {
			new AlertDialog.Builder(SMSContentActivity.appContext).setTitle("提示")
					.setMessage("是否重发此私信？？？")
					.setPositiveButton("确定", new SmsResendClickListener(this, smsInfo)).
					setNegativeButton("取消", new ResendCancelClickListener(this)).show();
			return;
		}
		String smsContext;
		FileOpener fileOpener;
		String localPath;
		if (ExtMessage.SType.T.equals(smsInfo.getSmsType())) {
			activity.editText.requestFocus();
			((InputMethodManager) activity.editText.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.editText, 2);
			return;
		}
		if (ExtMessage.SType.I.equals(smsInfo.getSmsType())) {
			smsContext = smsInfo.getSmsContext();
			// Only a lower-case or all-upper-case .gif suffix takes the dialog path; any other
			// image goes to ShareImageSaveActivity with its URL.
			if ((smsContext.endsWith(".gif")) || (smsContext.endsWith(".GIF"))) {
				try {
					activity.gifView = new GifView(SMSContentActivity.appContext);
					activity.gifView.a(GifView.GifImageType.WAIT_FINISH);
					activity.gifView.a(300, 300);
					activity.dialog = new AlertDialog.Builder(SMSContentActivity.appContext).create();
					// The view built here, not the one above, is the one set into the dialog.
					activity.gifView = new GifView(SMSContentActivity.appContext);
					activity.gifView.a(GifView.GifImageType.WAIT_FINISH);
					activity.gifView.a(400, 345);
					activity.gifView.a(R.drawable.loading);
					// The image is fetched off the main thread and shown when it arrives.
					new ImageLoader2(SMSContentActivity.appContext).displayGif(smsContext, activity.gifView);
					activity.dialog.setView(activity.gifView);
					activity.dialog.setCanceledOnTouchOutside(true);
					activity.dialog.show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			Intent intent = new Intent();
			intent.putExtra("imgUrl", smsInfo.getSmsContext());
			intent.setClass(SMSContentActivity.appContext, ShareImageSaveActivity.class);
			SMSContentActivity.appContext.startActivity(intent);
			return;
		}
		// Types other than T, I, A, V and M fall through every branch and do nothing.
		if (ExtMessage.SType.A.equals(smsInfo.getSmsType())) {
			String audioUrl0 = smsInfo.getSmsContext();
			String audioPath = smsInfo.getLocalPath();
			// getLocalPath must not be null, since new File(null) throws; an existing file skips
			// the download prompt.
			File audioFile = new File(audioPath);
			if (!audioFile.exists()) {
				new AlertDialog.Builder(SMSContentActivity.appContext).setTitle("提示")
						.setMessage("是否下载音频私信" + audioUrl0).
						setPositiveButton("确定", 
								new AudioDownloadConfirmListener(this, audioUrl0, position, smsInfo))
						.setNegativeButton("取消", new AudioDownloadCancelListener(this))
						.show();
			} else {
				String playPath = smsInfo.getLocalPath();
				// playingIndex is set before playback starts, so the stop paths in
				// SmsAudioStopListener and SmsContentPlayHandler clear the right row's flag.
				activity.playingIndex = position;
				((SmsInfo) activity.smsList.get(position)).setIfPlanAudio(true);
				
				// The invalidate is posted to run later, while the adapter refresh and the scroll
				// happen now.
				activity.listView.post(new InvalidateViewsRunnable(this));
				activity.adapter.notifyDataSetChanged();
				activity.listView.setSelection(position);
				SMSContentActivity.togglePlayback(activity, playPath);
			}

		} else if (ExtMessage.SType.V.equals(smsInfo.getSmsType())) {

			String smsContext2 = smsInfo.getSmsContext();
			localPath = smsInfo.getLocalPath();
			// As with audio, a null local path throws here; when the file exists, the stored path
			// and xkId go to the player.
			File videoFile = new File(localPath);
			
			if (!videoFile.exists()) {
				new AlertDialog.Builder(SMSContentActivity.appContext).setTitle("提示")
						.setMessage("是否下载视频私信" + smsContext2).
						setPositiveButton("确定", 
								new VideoDownloadConfirmListener(this, smsContext2, position, smsInfo))
						.setNegativeButton("取消", new CancelVideoDownloadListener(this))
						.show();
			} else {
				Intent itenIntent2 = new Intent(SMSContentActivity.appContext,
						SMSPlayLiveActivity.class);
				itenIntent2.putExtra("vFile", localPath);
				itenIntent2.putExtra("xkId", smsInfo.getXkId());
				activity.startActivity(itenIntent2);
			}
		} else if (ExtMessage.SType.M.equals(smsInfo.getSmsType())) {

			String smsContext1 = smsInfo.getSmsContext();
			localPath = smsInfo.getLocalPath();
			File file = new File(localPath);
			// A missing file prompts a download with the row position; an existing one is opened
			// through FileOpener.
			if (!file.exists()) {
				new AlertDialog.Builder(SMSContentActivity.appContext).setTitle("提示")
						.setMessage("是否下载文件" + smsContext1).
						setPositiveButton("确定", 
								new FileDownloadConfirmListener(this, smsContext1, position, smsInfo))
						.setNegativeButton("取消", new CancelFileDownloadListener(this))
						.show();
			
			} else {
				fileOpener = new FileOpener(SMSContentActivity.appContext);
				fileOpener.openFile(new File(localPath));
			}
		}
	}
}
