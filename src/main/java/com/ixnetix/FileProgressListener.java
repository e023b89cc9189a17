package com.ixnetix;

import com.ixnetix.pocketlife.utils.ProgressListener;

/**
 * Records the bytes received in the activity's attachmentSize and posts percent() to the task.
 */
final class FileProgressListener extends ProgressListener {
	final DownloadFileTask task;

	FileProgressListener(DownloadFileTask paramDownloadFileTask) {
		this.task = paramDownloadFileTask;
	}

	@Override
	public final void onProgress(long paramLong1, long paramLong2) {
		task.confirmListener.itemClickListener.activity.attachmentSize = (paramLong1 + "");
		task.postProgress(percent(paramLong1, paramLong2));
	}
}
