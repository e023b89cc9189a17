/*
 * Holds, in static fields shared by every instance in the process, the state for a letter-indexed
 * contact list and its views; onCreate only runs the superclass setup and inflates no layout.
 */
package com.ixnetix;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.model.ProfileInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.view.adapter.ContactAdapter2;
import com.fenravel.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneDirectoryActivity extends FragmentActivity {
	static String sectionLetters[];
	static HashMap<String, Integer> letterIndex;
	/**
	 * The only static field given a value here; the others stay null until assigned.
	 */
	static List<ProfileInfo> contactList = new ArrayList<ProfileInfo>();
	static LetterListView letterListView;
	static ListView contactListView;
	static TextView overlayText;
	static OverlayHideTask overlayHideTask;
	static Handler handler;
	static ContactAdapter2 contactAdapter;

	static DatabaseHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
