/*
 * Save button of the recording screen. When it is idle, ready and has a recording path, it closes
 * the stream center and returns RESULT_OK with the path as rtmpUrl and startTime, as a string,
 * under time.
 */
package com.ixnetix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

// 保存以及完成按钮事件监听
final class RecordSaveClickListener implements View.OnClickListener {
	private final SMSFriendContentRecordActivity owner;

	RecordSaveClickListener(SMSFriendContentRecordActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// When the screen is not both idle and ready, for example while a clip is playing, the
		// click does nothing.
		try {
			// 处于录音准备状态
			if (owner.idle && owner.ready) {
				if (owner.recordPath == null
						|| owner.recordPath.trim().equals("")) {
					Toast.makeText(owner, "请录制音频...", Toast.LENGTH_SHORT).show();
					return;
				}
				// 关闭流媒体
				owner.streamCenter.close();
				Intent intent = new Intent();
				intent.putExtra("rtmpUrl", owner.recordPath);
				intent.putExtra("time", owner.startTime + "");
				owner.setResult(Activity.RESULT_OK, intent);
				owner.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
