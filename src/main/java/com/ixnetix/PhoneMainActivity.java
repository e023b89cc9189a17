/*
 * Main phone-book screen: a TabHost, ViewPager and RadioGroup are tied together by
 * TabPagerAdapter, with three tabs for call history, directory and free calls. A help overlay is
 * shown on the first visit only, tracked by a "first" boolean in private shared preferences that
 * onResume reads and sets. onResume also refreshes the face bar from the stored user's face and
 * nickname. The keyboard image opens PhoneKeyboardActivity.
 */
package com.ixnetix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.view.adapter.TabPagerAdapter;
import com.fenravel.MyFaceBar;
import com.mobclick.android.a;

/**
 * 
 * 电话本 主界面
 * 
 */
public class PhoneMainActivity extends FragmentActivity implements android.view.View.OnClickListener {
	private ViewPager viewPager;
	private TabHost tabHost;
	private TabPagerAdapter tabPagerAdapter;
	private RadioGroup tabRadioGroup;
	private MyFaceBar faceBar;
	private ImageView callImage;
	private RelativeLayout helpLayout;
	private SharedPreferences firstRunPrefs;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.phoneimgcontent: // 键盘
				Intent it = new Intent(this, PhoneKeyboardActivity.class);
				startActivity(it);

				break;
			case R.id.layout_phone_help: // 帮助
				// Tapping the visible help overlay dismisses it.
				if(helpLayout.getVisibility()==View.VISIBLE)
					helpLayout.setVisibility(View.GONE);
				
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.phone);

		// Mode 0 is private; this file only holds the "first" flag used by onResume.
		firstRunPrefs = getSharedPreferences("phoneFirset", 0);

		faceBar = (MyFaceBar) findViewById(R.id.facebar);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		callImage = (ImageView) findViewById(R.id.phoneimgcontent);
		callImage.setOnClickListener(this);

		helpLayout = (RelativeLayout) findViewById(R.id.layout_phone_help);
		// Starts hidden; onResume decides whether it appears.
		helpLayout.setVisibility(View.GONE);
		helpLayout.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vPager);
		// Tabs are added in order, so history is index 0, directory 1 and free 2.
		tabPagerAdapter = new TabPagerAdapter(this, tabHost, viewPager, tabRadioGroup);

		TabSpec allCallTab = tabHost.newTabSpec("history").setIndicator("history");
		tabPagerAdapter.addTab(allCallTab, CallHistoryFragment.class);

		TabSpec directoryTab = tabHost.newTabSpec("directory").setIndicator("directory");
		tabPagerAdapter.addTab(directoryTab, PhoneDirectoryFragment.class);

		TabSpec freeTab = tabHost.newTabSpec("free").setIndicator("free");
		tabPagerAdapter.addTab(freeTab, FreePhoneFragment.class);

		if (savedInstanceState != null)
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		
		// Index 1 selects the directory tab.
		tabHost.setCurrentTab(1);

	}


	@Override
	protected void onPause() {
		super.onPause();
		
		// Hides the overlay when leaving, so it is gone once it has been seen.
		if(helpLayout.getVisibility()==View.VISIBLE)
			helpLayout.setVisibility(View.GONE);
		
		a.a(this);
	}

	@Override
	protected void onResume() {
		
		// Show the help overlay only on the first visit
		if(firstRunPrefs.getBoolean("first", false)){
			helpLayout.setVisibility(View.GONE);
		}else{
			helpLayout.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = firstRunPrefs.edit();
			editor.putBoolean("first", true);    
			editor.commit();
		}
		
		
		// Runs on every resume, so profile changes show when returning to this screen.
		if(faceBar!=null){
			faceBar.updateUser(this, AppConfig.getUserInfo().getFACE(), AppConfig.getUserInfo().getNICKNAME());
		}
		
		super.onResume();
		 a.b(this);
	}

}
