package com.ixnetix;

import com.ixnetix.pocketlife.utils.ProgressListener;

/**
 * Stores the bytes received so far in the activity's attachmentSize and posts percent() of received over
 * total to the task.
 */
final class VideoProgressListener extends ProgressListener {
	final DownloadVideoTask task;

	VideoProgressListener(DownloadVideoTask task) {
		this.task = task;
	}

	@Override
	public final void onProgress(long transferred, long totalSize) {
		task.confirmListener.itemClickListener.activity.attachmentSize = (transferred + "");
		System.out.println("视频大小：" + task.confirmListener.itemClickListener.activity.attachmentSize + "/sum:" + totalSize);
		task.postProgress(Integer.valueOf(percent(transferred,
				totalSize)));
	}
}
