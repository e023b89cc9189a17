/*
 * Takes a MIME type from the lower-cased text after the file name's last dot and launches
 * ACTION_VIEW on the file in a new task. When no app can handle it, or the platform refuses the
 * file uri, it shows a toast instead.
 */
package com.ixnetix.pocketlife.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * Opens a downloaded file with whatever app views its type.
 */
public final class FileOpener {
	private final Context context;

	public FileOpener(Context context) {
		this.context = context;
	}

	public final void openFile(File file) {
		String name = file.getName();
		// No dot gives an empty extension; "Report.PDF" gives "pdf".
		String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mimeType == null ? "*/*" : mimeType);
		// NEW_TASK is needed because the context passed in may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开此文件的程序", Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			// From API 24 a file:// Uri leaving the app throws FileUriExposedException.
			Toast.makeText(context, "无法打开文件：" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		}
	}
}
