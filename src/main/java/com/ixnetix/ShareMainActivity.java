/*
 * Share home screen with three swipeable tabs, hot, new and me, backed by ShareAllFragment,
 * ShareNewFragment and ShareFilterTwoFragment. TabPagerAdapter ties the TabHost, ViewPager and
 * bottom RadioGroup together so that selecting in one updates the others. The header buttons open
 * the personal info page, open the compose screen with a slide animation, or show a search popup.
 * onResume refreshes the face bar with the avatar and nickname of the current user from AppConfig.
 */
package com.ixnetix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.view.adapter.TabPagerAdapter;
import com.fenravel.MyFaceBar;
import com.fenravel.SearchPopup;
import com.mobclick.android.MobclickAgent;

/**
 * 分享主页面，包含hot、new、me三个选项卡
 *
 * @ClassName: ShareMainActivity
 */
public class ShareMainActivity extends FragmentActivity implements OnClickListener {
	private TabHost tabHost;
	private MyFaceBar faceBar;
	private TabPagerAdapter pagerAdapter;
	private RadioGroup tabRadioGroup;
	private ImageButton attentionButton;//关注部落按钮
	private ImageButton writeButton;//写博
	private ImageButton searchButton;//搜索按钮
	private ViewPager viewPager;

	@Override
	public void onClick(View v) {
		if (v == attentionButton) {
			//关注部落按钮点击事件
			Intent i = new Intent(this, ShareMyInforMationActivity.class);
			startActivity(i);
		} else if (v == writeButton) {
			//写博按钮点击事件
			Intent intent = new Intent(this, ShareWriteActivity.class);
			// The compose screen receives "first" under the "type" extra.
			intent.putExtra("type", "first");
			startActivity(intent);
			//采用Activity切换动画
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		} else if (v == searchButton) {
			//搜索按钮点击事件
			SearchPopup searchPopup = new SearchPopup(this, this.searchButton);
			// The popup is anchored to the search button.
			searchPopup.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置内容视图
		setContentView(R.layout.share_blog);
		// 获取面板头部
		faceBar = (MyFaceBar)findViewById(R.id.facebar);
		// 实例化选项
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before any tab is added, because this TabHost is looked up by id and is
		// not hosted by a TabActivity.
		tabHost.setup();
		// 获取底部工具栏容器
		tabRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// 为关注部落按钮添加点击事件
		attentionButton = (ImageButton)findViewById(R.id.btn_share_attention);
		attentionButton.setOnClickListener(this);
		// 为写博按钮添加点击事件
		writeButton = (ImageButton)findViewById(R.id.btn_share_write);
		writeButton.setOnClickListener(this);
		// 为搜索按钮添加点击事件
		searchButton = (ImageButton)findViewById(R.id.btn_share_search);
		searchButton.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vPager);
		// 定义pagerAdapter
		pagerAdapter = new TabPagerAdapter(this, tabHost, viewPager,
				tabRadioGroup);
		//定义hot视图
		pagerAdapter.addTab(tabHost.newTabSpec("hot")
				.setIndicator("hot"), ShareAllFragment.class);
		//定义new视图
		pagerAdapter.addTab(tabHost.newTabSpec("new")
				.setIndicator("new"),
				ShareNewFragment.class);
		//定义me视图
		pagerAdapter.addTab(tabHost.newTabSpec("me")
				.setIndicator("me"), ShareFilterTwoFragment.class);
		// 选项还原
		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计页面暂停
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		//更新头部
		if (faceBar != null)
			faceBar.updateUser(this, AppConfig.getUserInfo().getFACE(),AppConfig.getUserInfo().getNICKNAME());
		//友盟统计页面恢复
		MobclickAgent.onResume(this);
		super.onResume();
	}

}
