/*
 * Loads the call-history list in the background. It queries call logs with the fragment's filter,
 * keeps one entry per phone number, and fills in display names and images from room data. Each
 * start of the loader runs a fresh query.
 */
package com.ixnetix;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.UserProfile;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;

import java.util.ArrayList;
import java.util.List;

final class CallHistoryLoader extends
		AsyncTaskLoader<List<UserProfile>> {
	final CallHistoryFragment fragment;

	CallHistoryLoader(
			CallHistoryFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	public final List<UserProfile> loadInBackground() {
		DatabaseHelper dbHelper = new DatabaseHelper(
				fragment.getActivity());
		PhoneFreeDao phoneFreeDao = new PhoneFreeDao(
				dbHelper.getReadableDatabase(),
				fragment.getActivity().getContentResolver());
		String filter = fragment.filter;
		List<UserProfile> records = new ArrayList<>();
		List<UserProfile> callLogList = phoneFreeDao.queryCallLogs(filter);
		// A null or empty query result leaves records empty, so an empty list is returned.
		if ((callLogList != null) && (callLogList.size() > 0)) {
			// keep only the first entry per phone number
			List<String> phoneList = new ArrayList<>();
			for (UserProfile item : callLogList) {
				// Example: logs for numbers A, B, A give records A, B, keeping whichever A the
				// query returned first.
				if (!phoneList.contains(item.getPhone())) {
					phoneList.add(item.getPhone());
					records.add(item);
				}
			}
		}

		for (UserProfile profile : records) {
			RoomInfo roomInfo = phoneFreeDao
					.findNameAndImage(profile.getPhone());
			// A missing name falls back to the room creator, then to the phone number itself;
			// findNameAndImage must not return null here.
			if (profile.getUsername() == null) {
				if (roomInfo.getCreator() == null) {
					profile.setUsername(profile.getPhone());
				} else {
					profile.setUsername(roomInfo.getCreator());
				}
			}
			String banner;
			if (roomInfo.getBanner() == null) {
				banner = "";
			} else {
				banner = roomInfo.getBanner();
			}
			// The uid field is reused to hold the banner, or an empty string when there is none,
			// and the item click later passes it on as the user image.
			profile.setUid(banner);
		}
		
		dbHelper.close();
		return records;
	}

	/**
	 * Published on the main thread at delivery so CallHistoryItemClickListener indexes the same
	 * list the adapter shows.
	 */
	@Override
	public void deliverResult(List<UserProfile> data) {
		PhoneHistoryActivity.visibleRecords = data;
		super.deliverResult(data);
	}

	protected final void onStartLoading() {
		super.onStartLoading();
		// Forces a new query on every start instead of reusing a previous result.
		onForceLoad();
	}
}
