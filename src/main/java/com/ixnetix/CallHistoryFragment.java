/*
 * Shows the call history list: a loader fetches entries, and each finished load replaces the
 * adapter. Click listeners on the header texts can set filter and restart the loader. Views and
 * adapter sit in static fields of PhoneHistoryActivity, which those listeners share. The loader
 * starts only in onActivityCreated, which runs after onCreateView has stored historyList, so
 * onLoadFinished finds the view already set.
 */
package com.ixnetix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.UserProfile;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.view.adapter.CallHistoryAdapter;

import java.util.List;

/**
 * 通话记录Fragment 
 */
public class CallHistoryFragment extends Fragment implements
		LoaderManager.LoaderCallbacks {

	static DatabaseHelper dbHelper;
	/**
	 * Set by the header click listeners just before they restart the loader, and cleared to null
	 * by onLoadFinished after each result arrives.
	 */
	public String filter = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 0 is the id that the header listeners restart.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<UserProfile>> onCreateLoader(int id, Bundle args) {
		return new CallHistoryLoader(this, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		View cv = layoutInflater.inflate(R.layout.phonehistory, null);
		PhoneHistoryActivity.historyList = (ListView) cv.findViewById(R.id.thjlphone_listview);
		PhoneHistoryActivity.titleText = (TextView) cv.findViewById(R.id.formcall);
		PhoneHistoryActivity.subtitleText = (TextView) cv.findViewById(R.id.tocall);
		PhoneHistoryActivity.statusText = (TextView) cv.findViewById(R.id.missedcall);

		PhoneHistoryActivity.titleText.setOnClickListener(
				new FormCallClickListener(this));
		PhoneHistoryActivity.subtitleText.setOnClickListener(
				new ToCallClickListener(this));
		PhoneHistoryActivity.statusText.setOnClickListener(
				new CallTypeClickListener(this));
		return cv;
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	public void onLoadFinished(Loader loader, Object callList) {
		List<UserProfile> calllogs = (List<UserProfile>) callList;
		PhoneHistoryActivity.adapter = new CallHistoryAdapter(getActivity(),
				calllogs);
		PhoneHistoryActivity.historyList.setAdapter(PhoneHistoryActivity.adapter);
		filter = null;

		// A fresh item listener is attached together with each new adapter.
		PhoneHistoryActivity.historyList.setOnItemClickListener(
				new CallHistoryItemClickListener(this));
	}

}
