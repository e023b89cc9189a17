/*
 * Downloads the file at url into the audio cache directory in the background and reports progress
 * in a horizontal progress dialog. DownloadProgressListener calls updateProgress with a percentage
 * from the download thread. onProgressUpdate runs on the UI thread and creates the dialog on the
 * first value. On status 1 the file path and status are sent to the owning activity's handler as
 * message 1. Any other status publishes -1, which shows a failure toast and dismisses the dialog.
 */
package com.ixnetix;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.ixnetix.pocketlife.utils.CacheDirs;
import com.ixnetix.pocketlife.utils.HttpHelper;

/**
 * 下载文件并在进度对话框中显示下载进度的异步任务。
 */
final class DownloadTask extends AsyncTask<Void, Integer, Void> {
    final StartLoadDialogListener owner;
    private final String url;

    ProgressDialog progressDialog;

    DownloadTask(StartLoadDialogListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    /**
     * 该方法并不运行在UI线程当中，主要用于异步操作，所有在该方法中不能对UI当中的空间进行设置和修改。
     * 但是可以调用publishProgress方法触发onProgressUpdate对UI进行操作。
     */
    @Override
    protected final Void doInBackground(Void... arg0) {
        // The file name is the last '/'-separated segment, for example ".../a/b.mp3" gives
        // "b.mp3". split drops trailing empty strings, so ".../a/" gives "a".
        String path = this.url.split("/")[this.url.split("/").length - 1];

        HttpHelper helper = new HttpHelper();
        String filePath = new CacheDirs(owner.owner).getAudioDir() + "/" + path;
        int status = helper.downloadWithProgress(filePath, url, new DownloadProgressListener(
                this));

        if (status == 1) { // 当在线程中要修改UI组件时候，才可用sendMessage实现转移
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("file", filePath);
            data.putInt("status", status);
            msg.setData(data);
            msg.what = 1;
            owner.owner.handler.sendMessage(msg);
        } else {
            publishProgress(new Integer[] { (int) -1 });
        }
        return null;
    }

    // publishProgress 为 protected，供同包的进度监听器调用
    void updateProgress(Integer... values) {
        publishProgress(values);
    }

    /**
     * 这个放在在ui线程中执行
     */
    @Override
    protected final void onProgressUpdate(Integer... progressInfos) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(owner.owner);
            progressDialog.setTitle("下载文件");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Subtracting the current progress resets the bar to zero before the first value is
            // set.
            progressDialog.incrementProgressBy(-progressDialog.getProgress());
            progressDialog.show();
        }
        progressDialog.setProgress(progressInfos[0]);
        if (progressInfos[0] == 100) {
            progressDialog.dismiss();
        } else if (progressInfos[0] == -1) {
            Toast.makeText(owner.owner, "下载失败，请重试！", Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        super.onProgressUpdate(progressInfos);
    }

}
