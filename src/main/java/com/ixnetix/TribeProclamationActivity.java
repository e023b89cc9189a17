/*
 * Shows the community broadcast list with fixed sample content: one hard-coded item is added three
 * times and handed to the broadcast adapter.
 */
package com.ixnetix;

import android.os.Bundle;
import android.widget.ListView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.BroadcastItem;
import com.ixnetix.pocketlife.view.adapter.TribeBroadcastAdapter;

import java.util.ArrayList;

/** 
 *@description: 社区广播
 */
public class TribeProclamationActivity extends BaseActivity {
	private ListView listView;
	private ArrayList<BroadcastItem> broadcasts = new ArrayList<BroadcastItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_broadcast);
		listView = (ListView) findViewById(R.id.tribe_broadcast_list);
		
		
		
		BroadcastItem item = new BroadcastItem("社区广播", "icon", "现在Android市场上的应用丰富多彩，UI设计也是各有特点（虽说大部分还是在模仿），当看到别人做的好的UI效果我们总是在思考他们是怎么做到的，学习从模仿开始 ，现在我整理了本板块巴友们分享的关于自己在模仿UI方面的学习体验，欢迎大家交流借鉴。");
		// The same object is added three times, so all three rows share one instance.
		broadcasts.add(item);
		broadcasts.add(item);
		broadcasts.add(item);
		listView.setAdapter(new TribeBroadcastAdapter(this, broadcasts));
	}
}
