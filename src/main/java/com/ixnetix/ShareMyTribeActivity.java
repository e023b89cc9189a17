/*
 * Hosts the tribe-sharing fragment as the window content and records the intent's non-empty "type"
 * and "keys" extras in static fields shared by every instance of the class.
 */
package com.ixnetix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 我的部落
 * 
 */
public class ShareMyTribeActivity extends FragmentActivity {

	/**
	 * Static, so both values outlive this activity; they change only when a later launch supplies
	 * a non-empty extra, otherwise the previous values stay.
	 */
	static String shareType = null;// 类型 
	static String shareKeys = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores the existing one.
		if (savedInstanceState == null) {
			ShareMyTribeFragment shareMyTribeFragment = new ShareMyTribeFragment();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, shareMyTribeFragment).commit();
		}
		if ((getIntent().getStringExtra("type") != null)
				&& !"".equals(getIntent().getStringExtra("type"))) {
			shareType = getIntent().getStringExtra("type");
		}
		if ((getIntent().getStringExtra("keys") != null)
				&& !"".equals(getIntent().getStringExtra("keys"))) {
			shareKeys = getIntent().getStringExtra("keys");
		}
	}
	
}
