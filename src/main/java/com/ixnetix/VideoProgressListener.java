package com.ixnetix;

import com.ixnetix.pocketlife.utils.ProgressListener;

/**
 * Stores the bytes received so far in the activity's attachmentSize and posts percent() of received over
 * total to the task.
 */
final class VideoProgressListener extends ProgressListener {
	final DownloadVideoTask task;

	VideoProgressListener(DownloadVideoTask paramDownloadVideoTask) {
		this.task = paramDownloadVideoTask;
	}

	@Override
	public final void onProgress(long paramLong1, long paramLong2) {
		task.confirmListener.itemClickListener.activity.attachmentSize = (paramLong1 + "");
		System.out.println("视频大小：" + task.confirmListener.itemClickListener.activity.attachmentSize + "/sum:" + paramLong2);
		task.postProgress(Integer.valueOf(percent(paramLong1,
				paramLong2)));
	}
}
