/*
 * Member info screen with a tab host, a radio group and a view pager taken from its layout. Only
 * the back button is wired, and it finishes the activity. When state was saved, the tab is
 * restored by the tag stored under "tab".
 */
package com.ixnetix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ixnetix.pocketlife.R;

/**
 * 成员信息页面
 */
public class ShareMemberInformationActivity extends  FragmentActivity implements OnClickListener{
	private TabHost tabHost ;//选项卡标签(博客、关于)
	private RadioGroup radioGroup;//博客、关于按钮组
	private ImageButton backButton;//返回按钮
	private ViewPager viewPager;//滑动页面视图
	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置组件展示的xml布局文件
		setContentView(R.layout.share_member_information);
		//初始化tabHost组件
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        // setup() is needed before a TabHost that was found by id can switch tabs.
        tabHost.setup();
		//博客、关于按钮组
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		//返回按钮
		backButton = (ImageButton)findViewById(R.id.btn_back);
		//为返回按钮设置点击事件
		backButton.setOnClickListener(this);
		//默认界面
		viewPager = (ViewPager)findViewById(R.id.vPager);

		// 选项还原
		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}
}
