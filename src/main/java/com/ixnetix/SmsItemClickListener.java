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

/**
 * Handles a tap on a message row. A failed message of one's own offers a resend. Otherwise text
 * focuses the input, images are shown or opened, and audio, video and file rows play or open their
 * local copy, asking to download it first when it is missing.
 */
final class SmsItemClickListener implements AdapterView.OnItemClickListener {
	final SMSContentActivity activity;

	SmsItemClickListener(SMSContentActivity paramSMSContentActivity) {
		activity = paramSMSContentActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		SmsInfo localSmsInfo = (SmsInfo) activity.smsList.get(paramInt);
		// The resend check runs first, so a failed message of one's own never opens its content.
		if ((!localSmsInfo.isIsok()) && (localSmsInfo.getIsIfMySms())) {
			new AlertDialog.Builder(SMSContentActivity.appContext).setTitle("提示")
					.setMessage("是否重发此私信？？？")
					.setPositiveButton("确定", new SmsResendClickListener(this, localSmsInfo)).
					setNegativeButton("取消", new ResendCancelClickListener(this)).show();
			return;
		}
		String smsContext;
		FileOpener localFileOpener;
		String localPath;
		if (ExtMessage.SType.T.equals(localSmsInfo.getSmsType())) {
			// Flag 2 equals InputMethodManager.SHOW_FORCED.
			activity.editText.requestFocus();
			((InputMethodManager) activity.editText.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.editText, 2);
			return;
		}
		if (ExtMessage.SType.I.equals(localSmsInfo.getSmsType())) {
			smsContext = localSmsInfo.getSmsContext();
			// Only an all-lower-case or all-upper-case .gif suffix gets the inline viewer. Mixed
			// case falls through to ShareImageSaveActivity.
			if ((smsContext.endsWith(".gif")) || (smsContext.endsWith(".GIF"))) {
				try {
					activity.gifView = new GifView(SMSContentActivity.appContext);
					activity.gifView.a(GifView.GifImageType.WAIT_FINISH);
					activity.gifView.a(300, 300);
					activity.dialog = new AlertDialog.Builder(SMSContentActivity.appContext).create();
					// This second GifView replaces the first, so its 400x345 size and loading
					// image are the ones shown.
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
				} catch (Exception localException) {
					localException.printStackTrace();
					return;
				}
			}
			Intent localIntent2 = new Intent();
			localIntent2.putExtra("imgUrl", localSmsInfo.getSmsContext());
			localIntent2.setClass(SMSContentActivity.appContext, ShareImageSaveActivity.class);
			SMSContentActivity.appContext.startActivity(localIntent2);
			return;
		}
		if (ExtMessage.SType.A.equals(localSmsInfo.getSmsType())) {
			String audioUrl0 = localSmsInfo.getSmsContext();
			String localPath2 = localSmsInfo.getLocalPath();
			// getLocalPath must not be null, since new File(null) throws NullPointerException.
			File localFile3 = new File(localPath2);
			if (!localFile3.exists()) {
				new AlertDialog.Builder(SMSContentActivity.appContext).setTitle("提示")
						.setMessage("是否下载音频私信" + audioUrl0).
						setPositiveButton("确定", 
								new AudioDownloadConfirmListener(this, audioUrl0, paramInt, localSmsInfo))
						.setNegativeButton("取消", new AudioDownloadCancelListener(this))
						.show();
			} else {
				String playPath = localSmsInfo.getLocalPath();
				// Set before playback so the stop handlers clear the flag on the right row.
				activity.playingIndex = paramInt;
				((SmsInfo) activity.smsList.get(paramInt)).setIfPlanAudio(true);
				
				// Posted, so invalidateViews runs after this handler returns, while
				// notifyDataSetChanged runs now.
				activity.listView.post(new InvalidateViewsRunnable(this));
				activity.adapter.notifyDataSetChanged();
				activity.listView.setSelection(paramInt);
				SMSContentActivity.togglePlayback(activity, playPath);
			}

		} else if (ExtMessage.SType.V.equals(localSmsInfo.getSmsType())) {

			String smsContext2 = localSmsInfo.getSmsContext();
			localPath = localSmsInfo.getLocalPath();
			File localFile2 = new File(localPath);
			
			// A missing local copy prompts a download. The listener receives the row position for
			// the result message.
			if (!localFile2.exists()) {
				new AlertDialog.Builder(SMSContentActivity.appContext).setTitle("提示")
						.setMessage("是否下载视频私信" + smsContext2).
						setPositiveButton("确定", 
								new VideoDownloadConfirmListener(this, smsContext2, paramInt, localSmsInfo))
						.setNegativeButton("取消", new CancelVideoDownloadListener(this))
						.show();
			} else {
				Intent itenIntent2 = new Intent(SMSContentActivity.appContext,
						SMSPlayLiveActivity.class);
				itenIntent2.putExtra("vFile", localPath);
				// xkId goes to the player with the file path, as it does after a finished video
				// download.
				itenIntent2.putExtra("xkId", localSmsInfo.getXkId());
				activity.startActivity(itenIntent2);
			}
		} else if (ExtMessage.SType.M.equals(localSmsInfo.getSmsType())) {

			String smsContext1 = localSmsInfo.getSmsContext();
			localPath = localSmsInfo.getLocalPath();
			File localFile1 = new File(localPath);
			if (!localFile1.exists()) {
				new AlertDialog.Builder(SMSContentActivity.appContext).setTitle("提示")
						.setMessage("是否下载文件" + smsContext1).
						setPositiveButton("确定", 
								new FileDownloadConfirmListener(this, smsContext1, paramInt, localSmsInfo))
						.setNegativeButton("取消", new CancelFileDownloadListener(this))
						.show();
			
			} else {
				// An existing file opens through FileOpener. A missing one first prompts a
				// download.
				localFileOpener = new FileOpener(SMSContentActivity.appContext);
				localFileOpener.openFile(new File(localPath));
			}
		}
	}
}
