/*
 * A single button toggles audio recording. When the activity is not idle, it restores the idle
 * button images, marks the activity idle, stops the chronometer, works out the recorded seconds
 * and stops Speex recording. When the activity is idle, it hands over to startRecording.
 */
package com.ixnetix;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;

import java.util.Date;

final class RecordToggleClickListener implements android.view.View.OnClickListener {
	final SMSFriendContentRecordActivity activity;
	
	RecordToggleClickListener(SMSFriendContentRecordActivity smsfriendcontentrecordactivity) {
		super();
		this.activity = smsfriendcontentrecordactivity;
	}
	
	
	@Override
	public final void onClick(View view) {
		try {
			if (!activity.idle) {
				activity.startLayout.setBackgroundResource(R.drawable.n40_01);
				activity.startImage.setImageResource(R.drawable.n54);
				activity.playLayout.setBackgroundResource(R.drawable.n40);
				activity.playImage.setImageResource(R.drawable.n55);
				activity.recorderGif.setVisibility(ImageView.GONE);
				activity.recorderImage.setVisibility(ImageView.VISIBLE);
				SMSFriendContentRecordActivity.markIdle(activity);
				Toast.makeText(activity, "停止录音", Toast.LENGTH_SHORT).show();
				activity.recordTime.stop();
				// The current time and recordDate are both parsed with dateFormat, and their
				// difference is divided by 1000. For example, 90000 ms apart gives 90 seconds. If
				// recordDate cannot be parsed, startTime becomes 0.
				String str = activity.dateFormat.format(new Date());
				try {
					activity.startTime = (activity.dateFormat.parse(
							str).getTime() - activity.dateFormat
							.parse(activity.recordDate).getTime()) / 1000L;
				} catch (Exception ex) {
					activity.startTime = 0L;
				}
				activity.streamCenter.stopRecordSpeex();
			} else {
				activity.startRecording();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
