/*
 * Loads the free-number contacts on a background thread. It first writes the roster's current
 * online states into the database, then reads back the list of online users. The result reaches
 * PhoneFreeActivity.contactList in deliverResult, before the fragment's onLoadFinished builds the
 * adapter from it.
 */
package com.ixnetix;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FreePhoneLoader extends AsyncTaskLoader {
	final FreePhoneFragment fragment;

	FreePhoneLoader(FreePhoneFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}



	private List<RoomInfo> loadFreePhones() {
		// Starts as the current list, so a failed load logs the message and returns the previous
		// rows unchanged.
		List<RoomInfo> list = PhoneFreeActivity.contactList;
		try {
			fragment.dbHelper = new DatabaseHelper(fragment.getActivity());
			PhoneFreeDao phoneFreeDao = new PhoneFreeDao(fragment.dbHelper
					.getReadableDatabase(), fragment.getActivity()
					.getContentResolver());
			Map onlineUsers = AppApplication.getInstance().getRosterManager().getOnlineUsers();
			if (onlineUsers != null && onlineUsers.size() > 0) {
				for (String phone : (Set<String>) onlineUsers.keySet()) {
					// String concatenation turns each status value into text, giving "null" for a
					// null value.
					phoneFreeDao.updateOnline(phone, "" + onlineUsers.get(phone));
				}
			}

			list = phoneFreeDao.listOnlineUsers();
		} catch (Exception e) {
			Logger.error("PhoneFreeActivity", e.getMessage());
		} finally {
			// Closed in finally, so the helper opened for this load is released on failure too.
			if (fragment.dbHelper != null) {
				fragment.dbHelper.close();
			}
		}
		return list;
	}

	@Override
	public final Object loadInBackground() {
		return loadFreePhones();
	}

	/** The list that the click listener reads changes on the UI thread, with the adapter. */
	@Override
	public void deliverResult(Object data) {
		PhoneFreeActivity.contactList = (ArrayList<RoomInfo>) data;
		super.deliverResult(data);
	}

	@Override
	protected final void onStartLoading() {
		super.onStartLoading();
		// Forces a load on every start, so returning to the fragment reloads instead of reusing a
		// cached result.
		onForceLoad();
	}
	
}
