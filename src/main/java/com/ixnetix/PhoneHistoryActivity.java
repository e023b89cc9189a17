/*
 * Shows the call history by placing a CallHistoryFragment as the activity's whole content. The
 * static fields belong to the class rather than to an instance, so every instance of this activity
 * sees the same values.
 */
package com.ixnetix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.model.UserProfile;
import com.ixnetix.pocketlife.view.adapter.CallHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话本历史记录
 */
public class PhoneHistoryActivity extends FragmentActivity {
	
	static List<UserProfile> records = new ArrayList<UserProfile>();
	static List<UserProfile> visibleRecords;
	static CallHistoryAdapter adapter;
	static ListView historyList;
	static TextView statusText, titleText, subtitleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The fragment manager restores fragments after the activity is recreated, so a fragment
		// is added only when none occupies the content area yet; otherwise a second copy would
		// stack on top.
		final FragmentManager fm = getSupportFragmentManager();
		
		// Create the list fragment and add it as our sole content.
		if (fm.findFragmentById(android.R.id.content) == null) {
			CallHistoryFragment call = new CallHistoryFragment();
			fm.beginTransaction().add(android.R.id.content, call).commit();
		}
	}
	
}
