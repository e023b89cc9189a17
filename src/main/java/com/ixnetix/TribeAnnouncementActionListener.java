/*
 * Click handler for the announcement screen's two header buttons. One finishes the activity. The
 * other opens a confirmation dialog whose buttons hand off to DeleteAllConfirmListener and
 * DeleteAllCancelListener2.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;

import com.ixnetix.pocketlife.R;

final class TribeAnnouncementActionListener implements View.OnClickListener {
	final TribeAnnouncementActivity activity;

	private TribeAnnouncementActionListener(TribeAnnouncementActivity activity) {
		this.activity = activity;
	}

	TribeAnnouncementActionListener(TribeAnnouncementActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.tribe_announcement_fan:
			activity.finish();
			break;
		case R.id.tribe_announcement_check:
			// Passing this listener as the owner lets both dialog handlers reach the activity and
			// its context.
			new AlertDialog.Builder(activity.context)
					.setTitle("提示")
					.setMessage("是否删除所有的公告？")
					.setPositiveButton("确定", new DeleteAllConfirmListener(this))
					.setNegativeButton("取消", new DeleteAllCancelListener2(this))
					.show();
			break;
		}
	}
}
