package com.ixnetix;

import com.ixnetix.pocketlife.utils.ProgressListener;

/**
 * Records the bytes received in the activity's attachmentSize and posts percent() to the task.
 */
final class FileProgressListener extends ProgressListener {
	final DownloadFileTask task;

	FileProgressListener(DownloadFileTask task) {
		this.task = task;
	}

	@Override
	public final void onProgress(long bytesRead, long totalBytes) {
		task.confirmListener.itemClickListener.activity.attachmentSize = (bytesRead + "");
		task.postProgress(percent(bytesRead, totalBytes));
	}
}
