/*
 * Shows a refreshable list of tribe members, loaded on a background thread that reports through a
 * handler created in the constructor. onCreate starts the first load and attaches the refresh and
 * item-click listeners. A static click listener exposes this screen's refresh listener to other
 * classes until the screen is destroyed.
 */
package com.ixnetix;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.utils.Logger;
import com.fenravel.WblListView;

import java.util.ArrayList;
import java.util.List;

public class TribeExpMembersActivity extends BaseActivity {

	private final String logTag = "TribeExpMembersActivity";

	List<TribeMember> members = new ArrayList<TribeMember>();
	List<String> names;

	BaseAdapter adapter;
	boolean isRefreshing;
	WblListView listView;

	/**
	 * The handler exists before onCreate runs, so the load thread started there can already post
	 * to it.
	 */
	public TribeExpMembersActivity() {
		handler = new MembersUpdateHandler(this);
	}

	/**
	 * Each call starts a fresh thread.
	 */
	final void loadMembers() {
		(new MembersLoadThread(this)).start();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.tribe_xianchang);
		listView = (WblListView) findViewById(R.id.wblxclistView);

		loadMembers();

		ownClickListener = new MembersRefreshClickListener(this);
		clickListener = ownClickListener;

		listView.setRefreshListener(new MembersRefreshListener(this));

		listView.setOnItemClickListener(new MemberItemClickListener(this));
	}

	Handler handler;
	public static View.OnClickListener clickListener;

	private View.OnClickListener ownClickListener;

	@Override
	protected void onDestroy() {
		// The shared listener is cleared only if another screen has not replaced it since.
		if (clickListener == ownClickListener) {
			clickListener = null;
		}
		ownClickListener = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug(logTag, "部落成员页面退出");
		}
		return super.onKeyDown(keyCode, event);
	}
}
