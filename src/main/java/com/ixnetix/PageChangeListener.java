/*
 * Reacts to page changes in the pager. It highlights the dot for the new page, loads the first
 * local page when tab 0 is shown before any has loaded, and tells the activity which tab is
 * selected. It then slides the cursor from the previous tab's position to the new one over 300 ms,
 * reading the previous tab from activity.tabOffset before overwriting it.
 */
package com.ixnetix;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ixnetix.pocketlife.R;

//ViewPager的监听器
final class PageChangeListener implements ViewPager.OnPageChangeListener {


	final BigHeadPasteActivity activity;
	int oneStepOffset ;
	int twoStepOffset ;
	int initialValue ;


	PageChangeListener(BigHeadPasteActivity pasteActivity) {
		super();
		activity = pasteActivity;
		// One tab step is the cursor width plus its margin on both sides; for example, offset 20
		// and width 100 give 140, and two steps give 280.
		oneStepOffset = activity.cursorOffset * 2 + activity.cursorWidth;
		twoStepOffset = oneStepOffset * 2;
		initialValue = 1111;
	}
	// 当滑动状态改变时调用
	public void onPageScrollStateChanged(int state) {
	}

	// 当当前页面被滑动时调用
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}


	// 当新的页面被选中时调用
	public void onPageSelected(int position) {
		/**
		 * 设置底部小点选中状态
		 */
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[position].setBackgroundResource(R.drawable.radio_sel);
			if (position != i) {
				activity.dots[i].setBackgroundResource(R.drawable.radio);
			}
		}
		/**
		 * 从本地加载第一组数据
		 */
		if (position == 0 && activity.lastItemIds[0] == 0) {
			// The argument 10 is not read; the task's own page size applies.
			new LoadLocalPicturesTask(activity).execute(10);
		}
		activity.selectTab(position);
		Animation animation = null;
		switch (position) {
		case 0:
			if (activity.tabOffset == 1)
				animation = new TranslateAnimation(oneStepOffset, 0, 0, 0);
			else if (activity.tabOffset == 2)
				animation = new TranslateAnimation(twoStepOffset, 0, 0, 0);
			break;
		case 1:
			if (activity.tabOffset == 0)
				animation = new TranslateAnimation(activity.cursorOffset, oneStepOffset, 0, 0);
			else if (activity.tabOffset == 2)
				animation = new TranslateAnimation(twoStepOffset, oneStepOffset, 0, 0);
			break;
		case 2:
			if (activity.tabOffset == 0)
				animation = new TranslateAnimation(activity.cursorOffset, twoStepOffset, 0, 0);
			else if (activity.tabOffset == 1)
				animation = new TranslateAnimation(oneStepOffset, twoStepOffset, 0, 0);
			break;
		}
		if (position == 1) {
			// Arriving at tab 1 clears the shared selection mode.
			BigHeadPasteActivity.selectionMode = false;
		}
		// The new tab is stored after the switch so that the next change animates from this tab.
		activity.tabOffset = position;
		// Fill-after keeps the cursor at its end position once the animation finishes.
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.cursor.startAnimation(animation);
	}
}
