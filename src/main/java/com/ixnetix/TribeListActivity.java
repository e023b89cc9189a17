/*
 * Lists the tribes of one type in a grid and a list that both get the same list object, and opens
 * a tribe when an item is chosen. onCreate wires the listeners, registers a TribeDao data listener
 * and starts TribeListLoadTask. onResume re-queries the local database on later returns and puts
 * the user's own tribes first. openTribe joins the tribe on the server when needed and records the
 * join through markJoined. It then joins the chat room through the service binder and starts
 * TribeActivity, or TribeExpActivity for type "61".
 */
package com.ixnetix;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.api.TribeJoinDialog;
import com.ixnetix.pocketlife.model.api.TribeMemberWebApi;
import com.ixnetix.pocketlife.model.api.TribeSaveChecker;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.view.adapter.TribeListAdapter;
import com.ixnetix.pocketlife.view.adapter.ZoneGridAdapter;
import com.fenravel.MyZoneGridView;

import java.util.ArrayList;
import java.util.List;

public class TribeListActivity extends BaseActivity {

	MyZoneGridView gridView;
	ListView listView;
	TribeListAdapter listAdapter;
	ZoneGridAdapter gridAdapter;
	private CheckBox checkBox;
	/**
	 * Both adapters receive this same object; onResume refills it in place with clear and addAll
	 * rather than replacing it, then notifies both adapters.
	 */
	List<TribeInfo> tribeList = new ArrayList<TribeInfo>();
	private TextView titleView;
	private String typeName;
	/**
	 * onCreate overwrites this default with the "typeId" intent extra, which is null when the
	 * extra is absent.
	 */
	String typeId = "-1";
	/**
	 * Lets onResume skip its reload the first time, because onCreate has just started
	 * TribeListLoadTask.
	 */
	private boolean firstResume = true;
	private DatabaseHelper dbHelper;
	TribeDataListener dataListener;
	@SuppressWarnings("unused")
	private final String logTag = "TribeListActivity";
	
	// A tribe joined on the server just now is marked joined on info and in the cache, as
	// TribeJoinClickListener marks it.
	static void markJoined(TribeListActivity activity, TribeInfo info) {
		info.setIsJoin("1");
		SQLiteDatabase database = activity.dbHelper.getWritableDatabase();
		new TribeDao(database).setTribeJoined(info.getTribeId(), true);
		database.close();
	}

	// Joins the tribe if needed and opens its room; type "61" opens the experience room
	static void openTribe(TribeListActivity activity, TribeInfo info) {
		// Disabling both views stops a second tap from starting another join while this one runs;
		// each exit path below enables them again.
		activity.gridView.setEnabled(false);
		activity.listView.setEnabled(false);
		if (!"61".equals(info.getTribeType().getTypeId())) {
			// A join is attempted only when the tribe is not marked "1" and
			// TribeSaveChecker.checkMembers returns false for its id.
			if (!"1".equals(info.getIsJoin()) && !TribeSaveChecker.checkMembers(info.getTribeId())) {
				// With authentication "1" no direct join is made: the join dialog gets the
				// creator's address, built as the creator's name, "@" and AppConfig.xmppDomain,
				// and the room is not opened.
				if ("1".equals(info.getAuthentication())) {
					TribeJoinDialog.showJoinDialog(activity, info.getTribeJid(), info.getTribeId(),
							info.getTribeName(), String.valueOf(info.getCreateUser()) + "@" + AppConfig.xmppDomain);
					activity.gridView.setEnabled(true);
					activity.listView.setEnabled(true);
					return;
				}
				// Only 1 counts as success; 4 shows the tribe-full toast and any other value, e.g.
				// 0 or 2, the network-error toast.
				int result = TribeMemberWebApi.addTribeMember(info.getTribeId(), AppConfig.getUserInfo().getUID());
				if (result != 1) {
					activity.gridView.setEnabled(true);
					activity.listView.setEnabled(true);
					if (result == 4) {
						Toast.makeText(activity, "部落人数已满", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(activity, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
					return;
				}
				markJoined(activity, info);
			} else {
				// This branch runs only for a non-"61" tribe the user already belongs to.
				info.setIsJoin("1");
				Logger.debug(activity.logTag, "进入部落");
				Logger.debug(activity.logTag, "roomId=" + info.getTribeId());
				Logger.debug(activity.logTag, "roomJid=" + info.getTribeJid());
				Logger.debug(activity.logTag, "roomName=" + info.getTribeName());
			}
		} else if (!"1".equals(info.getIsJoin()) && !TribeSaveChecker.checkMembers(info.getTribeId())) {
			int result = TribeMemberWebApi.addTribeMember(info.getTribeId(), AppConfig.getUserInfo().getUID());
			if (result != 1) {
				activity.gridView.setEnabled(true);
				activity.listView.setEnabled(true);
				if (result == 4) {
					Toast.makeText(activity, "部落人数已满", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(activity, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
				return;
			}
			markJoined(activity, info);
		}
		// Reached for tribes already joined and newly joined alike; a false result re-enables the
		// views and opens nothing.
		if (!AppApplication.getInstance().getServiceBinder().joinRoom(info.getTribeJid())) {
			activity.gridView.setEnabled(true);
			activity.listView.setEnabled(true);
			Toast.makeText(activity, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			if ("61".equals(info.getTribeType().getTypeId())) {
				intent.setClass(activity, TribeExpActivity.class);
			} else {
				intent.setClass(activity, TribeActivity.class);
			}
			// The started activity gets the room's id, JID, name, creator, music URL, description,
			// type id, type name and face through this bundle.
			Bundle bundle = new Bundle();
			bundle.putString("roomId", info.getTribeId());
			bundle.putString("roomJid", info.getTribeJid());
			bundle.putString("roomName", info.getTribeName());
			bundle.putString("createUser", info.getCreateUser());
			bundle.putString("musicUrl", info.getMusicUrl());
			bundle.putString("description", info.getDescription());
			bundle.putString("typeId", info.getTribeType().getTypeId());
			bundle.putString("typeName", info.getTribeType().getTypeName());
			bundle.putString("face", info.getFace());
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.gridView.setEnabled(true);
			activity.listView.setEnabled(true);
		}
	}
	
	@Override	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zone);
		
		dbHelper = new DatabaseHelper(this);
		
		gridView = (MyZoneGridView) findViewById(R.id.myZoneGridView);
		gridView.setOnItemClickListener(new TribeListItemClickListener(this));
		gridView.setOnItemLongClickListener(new TribeListItemLongClickListener(this));
		checkBox = (CheckBox) findViewById(R.id.layout_zone_chk);
		checkBox.setOnCheckedChangeListener(new TribeListCheckedListener(this));
		
		listView = (ListView) findViewById(R.id.tribe_list2);
		
		listView.setOnItemLongClickListener(new TribeListLongPressListener(this));
		listView.setOnItemClickListener(new TribeListItemClickListener2(this));
		
		gridAdapter = new ZoneGridAdapter(this);
		gridAdapter.setTribes(tribeList);
		gridView.setAdapter(gridAdapter); 
		listAdapter = new TribeListAdapter(this, tribeList);
		listView.setAdapter(listAdapter);
		
		typeId = getIntent().getStringExtra("typeId");
		typeName = getIntent().getStringExtra("typeName");
		titleView = (TextView) findViewById(R.id.layout_zone_title);
		titleView.setText(typeName);
		
		dataListener = new TribeListUpdateListener(this);
		TribeDao.addListener(dataListener);
		
		new TribeListLoadTask(this).execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TribeDao.removeListener(dataListener);

		if(AppApplication.getInstance().getMusicPlayer()!=null&&AppApplication.getInstance().getMusicPlayer().isPlaying()){
			Logger.debug(logTag,"停掉音乐、关闭桌面歌词");
			AppApplication.getInstance().getMusicPlayer().stop();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(AppApplication.getInstance().getMusicPlayer()!=null&&AppApplication.getInstance().getMusicPlayer().isPlaying()){
			// Foreground playback gets its desktop lyrics shown again, while music flagged as
			// background is stopped when this screen comes back.
			if(!AppApplication.getInstance().getMusicPlayer().isBackground()){
				Logger.debug(logTag,"显示桌面歌词");
				AppApplication.getInstance().getMusicPlayer().showDesktopLyrics();
			}else{
				AppApplication.getInstance().getMusicPlayer().stop();
				Logger.debug(logTag,"停止背景音乐");
			}
		}
		
		if(!firstResume){
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			TribeDao dao = new TribeDao(db);
			// The "keywords" extra is applied along with typeId, so a list opened from a search
			// reloads with the same filter.
			List<TribeInfo> tribes = dao.queryTribes(typeId, getIntent().getStringExtra("keywords"));
			db.close();
			// Each tribe the current user created is moved to index 0; earlier items shift right,
			// so the loop still visits each item once. E.g. [A, B(own), C(own)] becomes [B, A, C]
			// at i=1 and [C, B, A] at i=2.
			for(int i=0;i<tribes.size();i++){
				TribeInfo tribe = tribes.get(i);
				if(AppConfig.getUserInfo().getUSERNAME().equals(tribe.getCreateUser())){
					tribes.add(0, tribes.remove(i));
				}
			}
			tribeList.clear();
			tribeList.addAll(tribes);
			gridAdapter.notifyDataSetChanged();
			listAdapter.notifyDataSetChanged();
		}
		firstResume = false;
	}
}
