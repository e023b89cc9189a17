/*
 * Lists the user's locally stored contacts who are not yet members of a given tribe, so they can
 * be invited. loadFriends reads the contacts from the database, drops those matching a member of
 * the intent's "roomId" tribe, and fills friends. The adapter displays friends once it is attached
 * to the list.
 */
package com.ixnetix;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.api.TribeMemberFetcher;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.fenravel.CommonHeadView;

import java.util.ArrayList;
import java.util.List;

public class TribeInviteActivity extends Activity {
	
	private CommonHeadView headView;
	private ListView listView;
	
	List<RoomInfo> friends = new ArrayList<RoomInfo>();
	
	com.ixnetix.pocketlife.utils.ImageLoader2 imageLoader;

	private DatabaseHelper dbHelper;

	/**
	 * The adapter shows friends and is attached only after loadFriends has finished.
	 */
	BaseAdapter adapter = new TribeInviteAdapter(this);
	
	final void loadFriends() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		PhoneFreeDao dao = new PhoneFreeDao(database);
		friends.clear();
		friends.addAll(dao.listFreeUsers());
		// The database is closed as soon as the contacts are copied, before the member lookup.
		database.close();

		// 过滤已在部落的用户
		String roomId = getIntent().getStringExtra("roomId");
		// A null or empty member list leaves every contact in place.
		List<TribeMember> withs = TribeMemberFetcher.getTribeMembers(roomId);
		if (withs != null && !withs.isEmpty()) {
			for (TribeMember with : withs) {
				String inRoomUser = with.getMemberName();
				// Each member removes at most the first contact whose createTime equals the member
				// name; the break ends the inner loop right after the removal, so shifted indexes
				// are never read.
				for (int i = 0; i < friends.size(); i++) {
					RoomInfo roomInfo = friends.get(i);
					if (inRoomUser.equals(roomInfo.getCreateTime())) {
						friends.remove(i);
						break;
					}
				}
			}
		}
	
		
	
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tribe_invite);

		imageLoader = new com.ixnetix.pocketlife.utils.ImageLoader2(this);
		
		dbHelper = new DatabaseHelper(this);

		headView = (CommonHeadView) findViewById(R.id.tribe_invite_headView);

		listView = (ListView) findViewById(R.id.tribe_invite_listView);

		// Friends are loaded off the main thread, and the adapter is attached once they are in,
		// so its first layout already shows them.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadFriends();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.setAdapter(adapter);
					}
				});
			}
		}).start();

		headView.setTitle("邀请好友");
		headView.setRefreshListener(new TribeInviteCallback(this));
	
	}
}
