/*
 * List screen for the user's tribes. onCreate sets the layout, creates an ImageLoader2, sets the
 * header title, takes the ListActivity's list view, and starts a ShareTribeLoadTask given this
 * activity. onPause and onResume pass the page lifecycle on to MobclickAgent.
 */
package com.ixnetix;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ListView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.fenravel.CommonHeadView;
import com.mobclick.android.MobclickAgent;

/**
 * 我的部落列表
 */
public class ShareInvateMyTribeActivity extends ListActivity {

	ListView listView;
	
	
	ShareTribeAdapter adapter;
	
	ImageLoader2 imageLoader ;
	
	private CommonHeadView headView;//头部自定义控件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置界面
		setContentView(R.layout.share_mytribe);
		imageLoader = new ImageLoader2(this);
		//设置标题
		headView=(CommonHeadView)findViewById(R.id.headView);
		headView.setTitle("我的部落");
		listView = getListView();
		new ShareTribeLoadTask(this).execute();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计页面暂停
		MobclickAgent.onPause(this);
	}
	
    @Override
	protected void onResume() {
    	super.onResume();
    	//友盟统计页面恢复
    	MobclickAgent.onResume(this);
	}

}
