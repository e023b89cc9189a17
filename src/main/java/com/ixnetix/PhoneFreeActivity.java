package com.ixnetix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.view.adapter.FriendListAdapter2;

import java.util.ArrayList;

/**
 * contactList is public static: a single list for the whole process that other classes can read or
 * replace. onCreate only inflates the layout.
 */
public class PhoneFreeActivity extends FragmentActivity {
	public static ArrayList<RoomInfo> contactList;
	static FriendListAdapter2 adapter;
	static ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonefree);
	}

}
