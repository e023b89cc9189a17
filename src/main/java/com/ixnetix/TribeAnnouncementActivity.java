/*
 * Lists the user's tribe announcements: onResume reloads them from the local database, keyed by
 * the user's phone number, into a fresh list shown through a new TribeAnnouncementAdapter. A
 * receiver registered in onCreate passes incoming announcements to AddAnnouncementTask, and item
 * clicks and long clicks go to listeners that receive this activity.
 */
package com.ixnetix;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeAnnouncement;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.view.adapter.TribeAnnouncementAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TribeAnnouncementActivity extends BaseActivity {

	/**
	 * 返回键
	 */
	private ImageView backButton;
	
	private ImageView checkButton;
	
	/**
	 * 定义广播接收器
	 */
	private TribeAnnouncementActivity$MsgReceiver msgReceiver;
	
	ArrayList<TribeAnnouncement> announcements;
	
	ListView listView;
	
	TribeAnnouncementAdapter adapter;
	
	private int firstIndex=0;
	
	private int secondIndex=1;

	Context context;
	
	@SuppressWarnings("unchecked")
	private void loadAnnouncements() {
		try{
			announcements.clear();
			DatabaseHelper helper = new DatabaseHelper(context);
			TribeDao dao = new TribeDao(helper.getReadableDatabase());
			List<Map<String, Object>> groups = dao.queryAnnouncementsByAddress(AppConfig.getUserInfo().getPHONE());
			for(int i = 0 ; i < groups.size(); i++ ){
				try {
					TribeAnnouncement announcement = new TribeAnnouncement();
					announcement.setId(groups.get(i).get("id").toString());
					announcement.setTribeJId(groups.get(i).get("tribeJId").toString());
					announcement.setReleaseImage(groups.get(i).get("releaseImage").toString());
					announcement.setTribeName(groups.get(i).get("tribeName").toString());
					announcement.setReleaseState(groups.get(i).get("releaseState").toString());
					announcement.setReleaseContent(groups.get(i).get("releaseContent").toString());
					announcement.setReleaseTime(groups.get(i).get("releaseTime").toString());
					// Only the text "1" marks an announcement read; "0" or any other value leaves
					// it unread.
					announcement.setRead(groups.get(i).get("isRead").toString().equals("1"));
					announcements.add(announcement);
				} catch (Exception e) {
					Log.e("TribeAnnouncement", "Failed to read announcement row " + i, e);
				}
			}
			helper.close();
		}catch(Exception e){
			// A failure outside the row loop, such as opening the database, shows a toast and
			// keeps the rows added so far.
			Log.e("TribeAnnouncement", "Failed to load announcements", e);
			Toast.makeText(this, "公告加载失败!", Toast.LENGTH_SHORT).show();
			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_announcement);
		
		context = this;
		backButton=(ImageView)findViewById(R.id.tribe_announcement_fan);
		backButton.setOnClickListener(new TribeAnnouncementActionListener(this, (byte) 0));
		
		checkButton=(ImageView)findViewById(R.id.tribe_announcement_check);
		checkButton.setOnClickListener(new TribeAnnouncementActionListener(this, (byte) 0));
		
		listView=(ListView)findViewById(R.id.tribe_announcement_list);
		
		// Exceptions during registration are ignored.
		try {
			msgReceiver = new TribeAnnouncementActivity$MsgReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.ixnetix.pocketlife.BROADCAST_TRIBE_ANNOUN");
			this.registerReceiver(msgReceiver, intentFilter);
		} catch (Exception e) {
		}

		
		listView.setOnItemClickListener(new TribeAnnouncementItemClickListener(this));
		listView.setOnItemLongClickListener(new TribeAnnouncementLongClickListener(this));
	}
	
	/**
	 * 注销广播接收器
	 */
	@Override
	protected void onDestroy() {
		this.unregisterReceiver(this.msgReceiver);
		super.onDestroy();
	}
	
	/**
	 * 重新加载公告列表
	 */
	@Override
	protected void onResume() {
		try {
			// The list must exist before loadAnnouncements calls clear on it; rebuilding list and
			// adapter on each resume reflects database changes made while away.
			announcements=new ArrayList<TribeAnnouncement>();
			loadAnnouncements();
			adapter=new TribeAnnouncementAdapter(TribeAnnouncementActivity.this,announcements);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}
