/*
 * Shows the phone directory: a contact list with a header row, a letter bar for jumping to a
 * section, and a floating overlay letter shown while jumping or scrolling. Views, adapter, letter
 * index and handler live in static fields of PhoneDirectoryActivity, which the listeners and the
 * receiver read. PhoneDirectoryLoader stores the loaded contacts in
 * PhoneDirectoryActivity.contactList before onLoadFinished builds the adapter and the letter index
 * from them. The overlay is added to the window in onCreateView and removed in onDestroy. The
 * roster receiver is registered in onActivityCreated and unregistered in onDestroyView.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.ProfileInfo;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.view.adapter.ContactAdapter2;
import com.fenravel.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneDirectoryFragment extends Fragment implements
		LoaderManager.LoaderCallbacks {

	private BroadcastReceiver receiver;
	/**
	 * Set by the touch listener and cleared by the scroll listener when scrolling goes idle;
	 * scroll callbacks show the overlay only while it is set.
	 */
	boolean userScrolling = false;
	public List<RoomInfo> contacts = new ArrayList<RoomInfo>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] actions = { "com.ixnetix.pocketlife.action.ROSTER_ONLINE",
				"com.ixnetix.pocketlife.action.ROSTER_CHANGE" };
		IntentFilter intentToReceiveFilter = new IntentFilter(actions[0]);
		intentToReceiveFilter.addAction(actions[1]);

		receiver = new PhoneDirectoryRosterReceiver(this);
		getActivity().registerReceiver(receiver, intentToReceiveFilter);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<ProfileInfo>> onCreateLoader(int id, Bundle args) {
		return new PhoneDirectoryLoader(this, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {

		PhoneDirectoryActivity.overlayText = (TextView) layoutInflater.inflate(
				R.layout.overlay, null);
		// Starts hidden; it becomes visible only when a letter is chosen or the user scrolls the
		// list.
		PhoneDirectoryActivity.overlayText.setVisibility(View.INVISIBLE);

		View cv = layoutInflater.inflate(R.layout.phonediretory, null);
		PhoneDirectoryActivity.contactListView = (ListView) cv.findViewById(R.id.txl_listview);
		PhoneDirectoryActivity.letterListView = (LetterListView) cv
				.findViewById(R.id.letterlistview);

		PhoneDirectoryActivity.letterListView
				.setOnLetterSelectedListener(new PhoneDirectoryLetterListener(this));

		View headView = layoutInflater.inflate(R.layout.phonediretorylisthead,
				null);
		PhoneDirectoryActivity.contactListView.addHeaderView(headView);
		headView.setOnClickListener(
				new PhoneDirectoryHeaderClickListener(this));

		// Starts empty, so a letter chosen before the first load finds no entry and does nothing.
		PhoneDirectoryActivity.letterIndex = new HashMap<String, Integer>();

		// Created on the UI thread, so the delayed hide tasks posted to it run there too.
		PhoneDirectoryActivity.handler = new Handler();
		PhoneDirectoryActivity.overlayHideTask = new OverlayHideTask(this);

		// Not focusable and not touchable, so the overlay floats over the list without taking key
		// input or touches from it.
		WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(PhoneDirectoryActivity.overlayText, overlayParams);

		PhoneDirectoryActivity.contactListView.setOnTouchListener(new PhoneDirectoryTouchListener(this));
		PhoneDirectoryActivity.contactListView.setOnScrollListener(new PhoneDirectoryScrollListener(this));

		return cv;
	}

	@Override
	public void onDestroy() {
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(PhoneDirectoryActivity.overlayText);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		receiver = null;
		super.onDestroyView();
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	public void onLoadFinished(Loader loader, Object contactList) {

		List<ProfileInfo> contacts = (List<ProfileInfo>) contactList;
		PhoneDirectoryActivity.contactAdapter = new ContactAdapter2(getActivity(), contacts);

		PhoneDirectoryActivity.contactListView.setAdapter(PhoneDirectoryActivity.contactAdapter);

		// Rebuilt on each load, so sections from an earlier list do not linger.
		PhoneDirectoryActivity.letterIndex = new HashMap<String, Integer>();
		// Indexed by contact position; only section starts hold a letter, and the other entries
		// stay null.
		PhoneDirectoryActivity.sectionLetters = new String[PhoneDirectoryActivity.contactList.size()];
		// remember the first position of every section letter
		for (int i = 0; i < PhoneDirectoryActivity.contactList.size(); i++) {
			// A section starts where the city value differs from the one before it, and index 0
			// compares against a single space. For cities A, A, B this gives letterIndex {A=0,
			// B=2} and sectionLetters [A, null, B].
			String currentStr = PhoneDirectoryActivity.contactList.get(i).getCity();
			String previewStr = (i - 1) >= 0 ? PhoneDirectoryActivity.contactList.get(i - 1)
					.getCity() : " ";
			if (!previewStr.equals(currentStr)) {
				String name = PhoneDirectoryActivity.contactList.get(i).getCity();
				PhoneDirectoryActivity.letterIndex.put(name, i);
				PhoneDirectoryActivity.sectionLetters[i] = name;

			}
		}

		PhoneDirectoryActivity.contactListView.setOnItemClickListener(
				new PhoneDirectoryItemClickListener(this));

	}

}
