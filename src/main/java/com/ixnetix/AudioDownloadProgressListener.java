/*
 * Forwards download progress to AudioDownloadTask: it stores the bytes received so far on the
 * activity as a decimal string, then publishes the percentage.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.utils.ProgressListener;

final class AudioDownloadProgressListener extends ProgressListener {
	final AudioDownloadTask task;

	AudioDownloadProgressListener(AudioDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void onProgress(long pos, long contentLength) {
		task.confirmListener.listener.activity.attachmentSize = new StringBuilder(String.valueOf(pos)).toString();
		task.publishDownloadProgress(percent(pos, contentLength));
	}
}
