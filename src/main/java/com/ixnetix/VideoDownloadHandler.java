/*
 * Reports a video download result on the share detail screen: for what = 1, status 0 in the data
 * bundle shows a retry toast, and any other status shows a tap-to-play toast.
 */
package com.ixnetix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class VideoDownloadHandler extends Handler {
	private final ShareDetailActivity owner;

	VideoDownloadHandler(ShareDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				if (msg.getData().getInt("status") == 0) {
					Toast.makeText(owner, "视频下载失败，请重试", Toast.LENGTH_LONG)
							.show();
				} else
					Toast.makeText(owner, "点击播放", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
			break;
		}
	}
}
