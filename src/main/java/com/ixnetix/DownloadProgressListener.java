/*
 * Forwards download byte counts to DownloadTask. It stores the transferred count as a string on
 * the owning activity, logs it, and publishes the inherited percent helper's result through
 * updateProgress.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.utils.ProgressListener;

final class DownloadProgressListener extends ProgressListener {
    final DownloadTask task;

    DownloadProgressListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(long transferred, long max) {
        task.owner.owner.lastId = transferred + "";

        System.out
                .println("视频大小：" + task.owner.owner.lastId + "/sum:" + max);
        task.updateProgress(percent(transferred, max));
    }

}
