/*
 * Handles taps in a file browser list. Tapping a file ends the activity with its path, name and
 * size as the result. Tapping a folder makes it the new current directory and shows its listing.
 */
package com.ixnetix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

final class FileItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final AddOpenFileActivity activity;
	
	FileItemClickListener(AddOpenFileActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes currentFiles, so the shown list must be built from that same array in
		// the same order.
		final File clickFile = activity.currentFiles[position];
		if (clickFile.isFile()) { // 点击了文件
			Intent data = new Intent();
			data.putExtra("filePath", clickFile.getAbsolutePath());
			data.putExtra("fileName", clickFile.getName());
			data.putExtra("fileSize", clickFile.length());
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else { // 点击了文件夹
			// listFiles returns null when the folder can't be read; the current directory and
			// listing are then left unchanged.
			final File[] children = clickFile.listFiles();
			if (children == null) { // 下级目录不可访问
				Toast.makeText(activity, "当前目录不可访问", Toast.LENGTH_LONG).show();
			} else {
				activity.currentDir = clickFile;
				activity.currentFiles = children;
				activity.showFiles(activity.currentFiles);
			}
		}
	}
};
