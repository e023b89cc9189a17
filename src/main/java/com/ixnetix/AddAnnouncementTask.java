/*
 * Shows a new announcement in the activity's list before any background work runs. onPreExecute
 * runs on the UI thread, appends the announcement to the activity's announcements list and
 * refreshes the adapter.
 */
package com.ixnetix;

import android.os.AsyncTask;

import com.ixnetix.pocketlife.model.TribeAnnouncement;

final class AddAnnouncementTask extends AsyncTask<Object, String, Boolean> {
	TribeAnnouncement announcement;
	final TribeAnnouncementActivity activity;
	
	public AddAnnouncementTask(TribeAnnouncementActivity activity, TribeAnnouncement announcement) {
		this.activity = activity;
		this.announcement = announcement;
	}
	
	@Override
	protected final Boolean doInBackground(Object... params) {
		return null;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		activity.announcements.add(announcement);
		activity.adapter.notifyDataSetChanged();
		// Selects the last index, which is the entry just appended, so the list scrolls down to
		// it.
		activity.listView.setSelection(activity.announcements.size() - 1);
		super.onPreExecute();
	}
}
