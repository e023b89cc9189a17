/*
 * Shows the free-number contact list under a fixed service header, loads its rows through
 * FreePhoneLoader and keeps them current from roster broadcasts. The list view, adapter and rows
 * live in static fields of PhoneFreeActivity, which the loader, receiver and item listener share.
 * A receiver registered in onActivityCreated and removed in onDestroyView reacts to online-status
 * and roster-change broadcasts.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.view.adapter.FriendListAdapter2;

import java.util.List;

/**
 * 免费号码Fragment
 * 
 */
public class FreePhoneFragment extends Fragment implements
		LoaderManager.LoaderCallbacks {

	DatabaseHelper dbHelper;
	private BroadcastReceiver receiver;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] actions = { "com.ixnetix.pocketlife.action.ROSTER_ONLINE",
				"com.ixnetix.pocketlife.action.ROSTER_CHANGE" };
		// One filter matches both actions; FreePhoneRosterReceiver tells them apart by action
		// string.
		IntentFilter intentToReceiveFilter = new IntentFilter(actions[0]);
		intentToReceiveFilter.addAction(actions[1]);

		receiver = new FreePhoneRosterReceiver(this);
		getActivity().registerReceiver(receiver, intentToReceiveFilter);
		// Loader id 0 is the id the receiver restarts on a roster change.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<RoomInfo>> onCreateLoader(int id, Bundle args) {
		Logger.debug("PhoneFreeActivity", "onCreateLoader");
		return new FreePhoneLoader(this, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {

		View headView = layoutInflater.inflate(R.layout.phonefreelist, null);

		ImageView userImg = (ImageView) headView
				.findViewById(R.id.phonefree_userimg);
		userImg.setImageResource(R.drawable.ic_launcher);
		TextView userName = (TextView) headView.findViewById(R.id.phonefree_txname);
		userName.setText("示例客服");

		View cv = layoutInflater.inflate(R.layout.phonefree, null);
		PhoneFreeActivity.listView = (ListView) cv.findViewById(R.id.freephone_listview);
		// The header becomes list position 0, which is why the item listener reads contact
		// position - 1. It is added before any adapter is set, as older ListView versions require.
		PhoneFreeActivity.listView.addHeaderView(headView);

		return cv;
	}

	@Override
	public void onDestroyView() {
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		// Cleared so that a second onDestroyView does not unregister the same receiver again.
		receiver = null;
		super.onDestroyView();
	}

	@Override
	public void onLoaderReset(Loader loader) {
		Logger.debug("PhoneFreeActivity", "onLoaderReset");
	}

	@Override
	public void onLoadFinished(Loader loader, Object arg1) {
		Logger.debug("PhoneFreeActivity", "onLoadFinished");
		// The loader's result argument is not used here; deliverResult has already copied it into
		// PhoneFreeActivity.contactList, which the adapter is built from.
		PhoneFreeActivity.adapter = new FriendListAdapter2(getActivity(),
				PhoneFreeActivity.contactList);
		PhoneFreeActivity.listView.setAdapter(PhoneFreeActivity.adapter);

		PhoneFreeActivity.listView.setOnItemClickListener(
				new FreePhoneItemClickListener(this));
	}

}
