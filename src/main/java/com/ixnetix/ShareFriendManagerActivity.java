/*
 * Shows a list of RoomInfo entries that a support Loader fetches into a ListView. onCreate sets
 * the layout, registers the activity as the header's refresh listener, and starts loader 0.
 * refresh() restarts that same loader. onLoadFinished dismisses any dialog, then either builds a
 * fresh FriendListAdapter2 over the result or shows a toast when the result is null.
 */
package com.ixnetix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.widget.ListView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.Refreshable;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.view.adapter.FriendListAdapter2;
import com.fenravel.CommonHeadView;
import com.fenravel.LoadingDialog;

import java.util.List;

/**
 *好友管理页面
 *@ClassName: ShareFriendManagerActivity
 */
public class ShareFriendManagerActivity extends FragmentActivity implements
		LoaderCallbacks,Refreshable {
	private CommonHeadView headView;
	List<RoomInfo> friends = null;
	private ListView listView;
	private FriendListAdapter2 adapter;
	/**
	 * Holds "refresh" from the time the header triggers a reload until the next load finishes,
	 * when onLoadFinished sets it back to null.
	 */
	String loadAction = null;
	
	@Override
	public final void refresh() {
		loadAction="refresh";
		// restartLoader throws away the current loader for id 0 and builds a new one through
		// onCreateLoader, so the data is fetched again instead of reusing the cached result.
		getSupportLoaderManager().restartLoader(0, null, this);
	}
	DatabaseHelper dataHelper;
	PhoneFreeDao friendStore;
	LoadingDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取数据模型
		dataHelper = new DatabaseHelper(this);
		// 设置视图
		setContentView(R.layout.share_mytribe);
		// 应用数据
		listView = (ListView) findViewById(android.R.id.list);
		headView = (CommonHeadView) findViewById(R.id.headView);
		headView.setTitle("好友管理");
		headView.setRefreshListener(this);
		// After a configuration change, initLoader reuses the existing loader for id 0 and
		// delivers its last result, so the list is not fetched again.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<RoomInfo>> onCreateLoader(int id, Bundle args) {
		// The activity is passed twice: once as the Context and once as the loader's second
		// argument.
		return new ShareFriendManagerLoader(this, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		List<RoomInfo> items=(List<RoomInfo>)data;
		loadAction=null;
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
		// A null result keeps whatever list and adapter are already on screen and only shows the
		// toast.
		if (items != null) {
			friends = items;
			adapter = new FriendListAdapter2(this, friends);
			listView.setAdapter(adapter);
		} else {
			Toast.makeText(this, "没有找到数据!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Only the field is cleared here; the adapter already set on the ListView stays in place.
		friends=null;
	}
}
