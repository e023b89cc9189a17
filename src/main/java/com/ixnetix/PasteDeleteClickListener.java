/*
 * Click handler for the paste options dialog. The delete option removes the image file at the
 * chosen position and drops its path from the list. Both options close the dialog.
 */
package com.ixnetix;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;

import java.io.File;

final class PasteDeleteClickListener implements android.view.View.OnClickListener {

	final PasteOptionsDialog outer;
	int position;
	Dialog dialog;

	public PasteDeleteClickListener(PasteOptionsDialog outer, Dialog dialog,
			int position) {
		this.outer = outer;
		this.position = position;
		this.dialog = dialog;
	}

	public final void onClick(View v) {

		// 当设置对话框中的选项被点击
		switch (v.getId()) {
		case R.id.bigHeadPasteTab1Delete: // 点击了删除选项
			String path = outer.activity.pathList
					.get(position);
			File file = new File(path);
			if (file.exists()) {
				// The path leaves pathList only when the file delete succeeds, which keeps the
				// list and the disk in step; RESULT_OK marks the change for the caller.
				if (file.delete()) {// 删除文件成功 删除 pathList中的路径
					outer.activity.pathList.remove(position);
					outer.activity.adapter.notifyDataSetChanged();
					outer.activity.setResult(Activity.RESULT_OK);
				}
			}
			Toast.makeText(outer.activity, "删除成功", Toast.LENGTH_LONG).show();
			// 删除后继续关闭对话框
		case R.id.bigHeadPasteTab1Return: // 点击了返回选项
			dialog.dismiss();
			break;
		}
	}
}
