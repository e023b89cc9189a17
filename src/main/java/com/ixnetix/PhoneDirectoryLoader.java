package com.ixnetix;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixnetix.pocketlife.model.ProfileInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;

import java.util.List;

final class PhoneDirectoryLoader extends AsyncTaskLoader {
	final PhoneDirectoryFragment fragment;

	PhoneDirectoryLoader(PhoneDirectoryFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public final Object loadInBackground() {
		// Runs on a background thread. The result goes into the static contactList, which
		// onLoadFinished and the item click listener read, on the UI thread in deliverResult.
		PhoneDirectoryActivity.dbHelper = new DatabaseHelper(fragment.getActivity());
		Object contacts = new PhoneFreeDao(PhoneDirectoryActivity.dbHelper
				.getReadableDatabase(), fragment.getActivity().getContentResolver())
				.loadContacts();
		PhoneDirectoryActivity.dbHelper.close();
		return contacts;
	}

	@Override
	public void deliverResult(Object data) {
		PhoneDirectoryActivity.contactList = (List<ProfileInfo>) data;
		super.deliverResult(data);
	}

	@Override
	protected final void onStartLoading() {
		// Forces a fresh load every time loading starts; no earlier result is delivered from
		// cache.
		onForceLoad();
	}
}
