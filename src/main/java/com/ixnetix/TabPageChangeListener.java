/*
 * Moves the tab cursor and swaps the header icons when the pager settles on a page. The
 * constructor precomputes the cursor travel per page. onPageSelected shows the icons for pages 0
 * to 2 and checks the matching radio button. It then slides the cursor for 300 ms from the
 * previous page's position, kept in defaultPage, to the new one.
 */
package com.ixnetix;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.ixnetix.pocketlife.model.AppConfig;

/**
 * ViewPager 页面切换的控制逻辑，主要是移动导航条以及控制可见按钮的操作
 */
final class TabPageChangeListener implements OnPageChangeListener {

	// 1->2偏移量
	int tabOffset;

	// 1->3偏移量
	int tabOffsetDouble;

	final TribeExpActivity activity;

	TabPageChangeListener(TribeExpActivity activity) {
		this.activity = activity;

		// Example: cursorOffset 20 and cursorWidth 100 give tabOffset 140 and tabOffsetDouble 280,
		// the cursor's x translations for pages 2 and 3.
		tabOffset = activity.cursorOffset * 2 + activity.cursorWidth;// 移动一页的偏移量,比如1->2,或者2->3
		tabOffsetDouble = tabOffset * 2;// 移动两页的偏移量,比如1->3

	}

	TabPageChangeListener(TribeExpActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * 页面滑动完成时的回调方法
	 * 
	 * @param position
	 * 
	 */
	@Override
	public final void onPageSelected(int position) {
		System.out.println(position);

		// 获取动画偏移量
		TranslateAnimation animation = null;

		// 判断当前所在页面
		switch (position) {

		case 0:
			activity.contentImage.setVisibility(View.GONE);
			activity.refreshImage.setVisibility(View.GONE);
			// 只有拥有者才能看到音频直播按钮
			if(AppConfig.getUserInfo().getUSERNAME().equals(activity.getIntent().getStringExtra("createUser"))){
				activity.musicImage.setVisibility(View.VISIBLE);
			}
			
			
			// Checking the radio button keeps the tab group in step with the pager.
			activity.hotRadio.setChecked(true);
			if (activity.defaultPage == 1)// 之前移动到的是2页面
			{
				// 2->1
				animation = new TranslateAnimation(tabOffset, 0, 0, 0);
			} else if (activity.defaultPage == 2)// 之前移动到的是3页面
			{
				// 3->1
				animation = new TranslateAnimation(tabOffsetDouble, 0, 0, 0);
			}

			break;
		case 1:
			activity.contentImage.setVisibility(View.VISIBLE);
			activity.refreshImage.setVisibility(View.GONE);
			activity.musicImage.setVisibility(View.GONE);

			activity.liveRadio.setChecked(true);
			if (activity.defaultPage == 0)// 之前移动到的是1页面
			{
				// 1->2
				animation = new TranslateAnimation(activity.cursorOffset,
						tabOffset, 0, 0);
			} else if (activity.defaultPage == 2)// 之前移动到的是3页面
			{
				// 3->2
				animation = new TranslateAnimation(tabOffsetDouble, tabOffset,
						0, 0);
			}

			break;
		case 2:
			activity.contentImage.setVisibility(View.GONE);
			activity.refreshImage.setVisibility(View.VISIBLE);
			activity.musicImage.setVisibility(View.GONE);

			activity.memberRadio.setChecked(true);
			if (activity.defaultPage == 0)// 之前移动到的是1页面
			{
				// 1->3
				animation = new TranslateAnimation(activity.cursorOffset,
						tabOffsetDouble, 0, 0);
			} else if (activity.defaultPage == 1)// 之前移动到的是2页面
			{
				// 2->3
				animation = new TranslateAnimation(tabOffset, tabOffsetDouble,
						0, 0);
			}

			break;

		}

		// 保存现在停留在的页面
		activity.defaultPage = position;

		// fillAfter keeps the cursor at the end position after the slide instead of snapping back.
		animation.setFillAfter(true);// 设置动画结束后保存结束时的状态
		animation.setDuration(300); // 设置动画时间为300毫秒
		activity.cursorImage.startAnimation(animation); // 启动动画

	}


	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

}
