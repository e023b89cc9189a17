/*
 * Downloads the installer package on a background thread into the cache directory resolved for the
 * update activity. A progress listener reports each update to the given button.
 */
package com.ixnetix;

import android.widget.Button;

import java.io.File;

import com.ixnetix.pocketlife.utils.CacheDirs;
import com.ixnetix.pocketlife.utils.HttpHelper;

final class DownloadApkThread extends Thread {
	

	final DownloadClickListener owner;
	private final Button downloadButton;

	DownloadApkThread(DownloadClickListener listener, Button button) {
		owner = listener;
		downloadButton = button;
	}



	@Override
	public void run() {
		HttpHelper hh = new HttpHelper();
		String apkName = "pocketlife.apk";
		// The file name is fixed, so every download targets the same path.
		String savePath = new File(new CacheDirs(owner.activity).getCacheDir(), apkName).getPath();

		final String apkPath = savePath;
		hh.downloadWithProgress(savePath, "http://www.vendor.example/apk/pocketlife.apk", new DownloadProgressListener2(this, downloadButton, apkPath));
	}
}
