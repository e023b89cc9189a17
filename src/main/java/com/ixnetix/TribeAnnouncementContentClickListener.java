/*
 * Click handler for the announcement detail screen. The back view finishes the activity, and the
 * check view asks for confirmation. The confirm and cancel choices go to the two dialog listeners,
 * which reach the activity through this listener's field.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;

import com.ixnetix.pocketlife.R;

final class TribeAnnouncementContentClickListener implements
		View.OnClickListener {
	final TribeAnnouncementContentActivity activity;

	private TribeAnnouncementContentClickListener(
			TribeAnnouncementContentActivity tribeAnnouncementContentActivity) {
		this.activity = tribeAnnouncementContentActivity;
	}

	/**
	 * Package constructor; the byte argument is ignored and only tells it apart from the private
	 * constructor.
	 */
	TribeAnnouncementContentClickListener(
			TribeAnnouncementContentActivity tribeAnnouncementContentActivity,
			byte unused) {
		this(tribeAnnouncementContentActivity);
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.tribe_announcement_content_fan:
			activity.finish();
			break;
		case R.id.tribe_announcement_content_check:
			new AlertDialog.Builder(activity.context).setTitle("提示").setMessage("是否删除当前公告？").setPositiveButton("确定", new DeleteAnnouncementListener(this)).setNegativeButton("取消", new CancelDialogListener(this)).show();
			break;
		default:
			break;
		}

	}
}
