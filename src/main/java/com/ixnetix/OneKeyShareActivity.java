/*
 * Shows a list of share items loaded at creation: onCreate binds the list view to an adapter and
 * an item click handler, then fills shareItems with one page from TribeVideoLoader using the
 * default type.
 */
package com.ixnetix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.api.TribeVideoLoader;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneKeyShareActivity extends Activity {

	private ListView shareListView;
	List<Map<String, String>> shareItems = new ArrayList<Map<String, String>>();
	ImageLoader2 avatarLoader;
	private String defaultType = "0";
	private String pageSize = "30";//每次加载30条
	/**
	 * Built in a field initializer, so the adapter receives this activity before onCreate runs.
	 */
	private BaseAdapter shareAdapter = new ShareListAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_key_share);

		shareListView=(ListView)findViewById(R.id.one_key_share_listview);
		
		shareListView.setOnItemClickListener(new ShareItemClickListener(this));
		shareListView.setAdapter(shareAdapter);
		avatarLoader = new ImageLoader2(this);
		
		//加载
		String type = defaultType;
		String pageCount = pageSize;
		// Clearing first leaves shareItems holding only this load's results, with no entries from
		// an earlier fill.
		this.shareItems.clear();
		this.shareItems
				.addAll(TribeVideoLoader.loadTribeVideos(type, pageCount));
		
	}

}
