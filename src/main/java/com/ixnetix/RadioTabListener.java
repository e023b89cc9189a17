/*
 * Keeps the pager in step with the tab radio group: checking the hot, live or member button
 * selects page 0, 1 or 2, and other ids change nothing. TabPageChangeListener checks these same
 * buttons when the page changes.
 */
package com.ixnetix;

import android.widget.RadioGroup;

import com.ixnetix.pocketlife.R;

/**
 * 控制RadioButton组的listener
 */
final class RadioTabListener implements RadioGroup.OnCheckedChangeListener {

	final TribeExpActivity activity;

	RadioTabListener(TribeExpActivity activity) {
		this.activity = activity;

	}

	/**
	 * 切换ViewPager页面
	 */
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.web_nav_hot_qiangmai:
			activity.viewPager.setCurrentItem(0);
			break;

		case R.id.web_nav_live:
			activity.viewPager.setCurrentItem(1);
			break;

		case R.id.web_nav_member:
			activity.viewPager.setCurrentItem(2);
			break;

		default:
			break;
		}

	}

}
