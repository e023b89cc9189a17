/*
 * Click handler for the announcement write screen. It toggles whether a post is also synced to
 * members by private message, closes the screen, or checks and stamps the text. It then starts a
 * TribeAnnouncementPublishTask with the current toggle.
 */
package com.ixnetix;

import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;

final class TribeAnnouncementWriteClickListener implements
		View.OnClickListener {
	final TribeAnnouncementWriteActivity activity;

	private TribeAnnouncementWriteClickListener(
			TribeAnnouncementWriteActivity tribeAnnouncementWriteActivity) {
		this.activity = tribeAnnouncementWriteActivity;
	}

	TribeAnnouncementWriteClickListener(
			TribeAnnouncementWriteActivity tribeAnnouncementWriteActivity,
			byte unused) {
		this(tribeAnnouncementWriteActivity);
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.tribe_share_content_sms:
			// Flips activity.sending and swaps the icon to match; the flag is read only when send
			// is pressed.
			if (activity.sending == true) {
				activity.sending = false;
				activity.smsButton.setImageResource(R.drawable.n245);
			} else {
				activity.sending = true;
				activity.smsButton.setImageResource(R.drawable.n244);
			}
			break;

		case R.id.tribe_btn_back:
			activity.finish();
			break;

		case R.id.tribe_share_content_send:

			// Empty or whitespace-only text stops here with a toast, and nothing is published.
			if (activity.contentText.getText().toString().trim() == null
					|| activity.contentText.getText().toString().trim()
							.equals("")) {
				Toast.makeText(activity, "公告内容为空...", Toast.LENGTH_SHORT).show();
				return;
			} else {
				activity.announcement.setReleaseContent(activity.contentText
						.getText().toString().trim());
				// The release time is the current epoch time in milliseconds, written as a decimal
				// string.
				activity.announcement.setReleaseTime((new StringBuilder(String
						.valueOf(System.currentTimeMillis()))).toString());
				new TribeAnnouncementPublishTask(activity, activity.announcement, activity.sending).execute();
				// The field is cleared as soon as the task starts, before its result is known.
				activity.contentText.setText("");
			}
			break;
		default:
			break;
		}
	}
}
