/*
 * On a long-press of an announcement row, asks for confirmation before deleting it. The row
 * position goes to TribeAnnouncementDeleteListener, and the negative button gets a cancel handler.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class TribeAnnouncementLongClickListener implements AdapterView.OnItemLongClickListener {
	final TribeAnnouncementActivity activity;

	TribeAnnouncementLongClickListener(TribeAnnouncementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
		new AlertDialog.Builder(activity.context)
				.setTitle("提示")
				.setMessage("是否删除当前公告？")
				.setPositiveButton("确定", new TribeAnnouncementDeleteListener(this, position))
				.setNegativeButton("取消", new DeleteCancelListener(this))
				.show();
		// Returning true consumes the long press, so no ordinary item click fires after it.
		return true;
	}
}
