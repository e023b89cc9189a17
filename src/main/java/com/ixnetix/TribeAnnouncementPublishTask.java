/*
 * Publishes an announcement off the main thread and reports the outcome on it. The background step
 * first fetches the tribe's members when private sync is on, then sends the announcement and
 * returns its result string. Any exception turns the result into "0". onPostExecute then reads the
 * members list and that result string.
 */
package com.ixnetix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeAnnouncement;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.api.TribeMemberFetcher;
import com.ixnetix.pocketlife.service.ExtMessageSender;

import java.util.List;

final class TribeAnnouncementPublishTask extends AsyncTask<Object, String, String> {
	/**
	 * The constructor replaces this field with its argument, so the empty instance it creates
	 * first is discarded.
	 */
	TribeAnnouncement announcement;

	final TribeAnnouncementWriteActivity activity;

	/**
	 * A published announcement ("1") with a fetched member list is synced by private message, only
	 * the sync is reported and the screen stays open. Otherwise, "1" means published and closes
	 * the screen, and anything else shows a retry toast.
	 */
	protected final void onPostExecute(String result) {
		int i;
		boolean flag = false;

		if (members != null && result.equals("1")) {
			for (i = 0; i < members.size(); i++) {
				TribeMember member = members.get(i);

				// Members whose trimmed role is "1" are skipped and get no private copy.
				if (!member.getMemberRole().trim().equals("1")) {
					System.out.println(("得到当前的用户号码："
							+ member.getMemberName().trim()));
					// The chat address is the trimmed member name, then "@", then the configured
					// domain. It is kept in activity.draft and used for both createChat and the
					// send.
					activity.draft = (new StringBuilder(String.valueOf(member
							.getMemberName().trim()))).append("@" + AppConfig.xmppDomain)

							.toString();
					System.out.println(("得到当前的用户号码："
							+ member.getMemberName().trim()));

					TribeAnnouncementWriteActivity.createChat(activity.draft);

					// flag becomes true once any single send succeeds. The text is the
					// announcement content followed by a tag naming the tribe.
					flag |= ExtMessageSender.sendTextMessage(activity.draft,
							(new StringBuilder(String.valueOf(announcement
									.getReleaseContent())))
									.append("【来自<")
									.append(announcement.getTribeName())
									.append(">的部落公告】").toString());
				}
			}

			if (flag) {
				Toast.makeText(activity.context, "公告同步到私信成功", Toast.LENGTH_SHORT).show();
			}

		} else if (!result.equals("1")) {

			Toast.makeText(activity.context, "发布公告失败，请重试！", Toast.LENGTH_SHORT).show();
			return;
		} else {

			Toast.makeText(activity.context, "公告已发布...", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		super.onPostExecute(result);

	}

	protected final void onPreExecute() {
		super.onPreExecute();

	}

	protected final String doInBackground(Object... p) {
		String result = "0";
		try {
			// Members are fetched before the send, so if the fetch throws, control jumps to the
			// catch and the announcement is not sent at all.
			if (sendToPrivate == true) {
				members = TribeMemberFetcher.getTribeMembers(announcement
						.getTribeId());
			}
			result = TribeAnnouncementWriteActivity.sendAnnouncement(announcement);
		} catch (Exception e) {
			result = "0";
		}
		return result;
	}

	TribeAnnouncementPublishTask(
			TribeAnnouncementWriteActivity tribeAnnouncementWriteActivity,
			TribeAnnouncement announce, boolean flag) {
		super();
		announcement = new TribeAnnouncement();
		sendToPrivate = false;
		members = null;
		activity = tribeAnnouncementWriteActivity;
		announcement = announce;
		sendToPrivate = flag;
	}

	/**
	 * Comes from the write screen's toggle. members stays null unless this is true, and a null
	 * list sends onPostExecute to its toast branches.
	 */
	boolean sendToPrivate;
	List<TribeMember> members;
}
