/*
 * Keeps the tribe screen's header in step with the selected ViewPager page. For each of the three
 * pages it shows or hides buttons, checks that page's tab button and slides the cursor image from
 * the previous tab to the new one. The previous tab is read from activity.defaultTab, which is
 * then overwritten with the new position. Some controls appear only when the current user's name
 * matches the createUser extra of the activity's intent.
 */
package com.ixnetix;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ixnetix.pocketlife.model.AppConfig;

final class TribePageChangeListener implements ViewPager.OnPageChangeListener {
	final TribeActivity activity;
	/**
	 * Both offsets are fixed in the constructor from the activity's cursor geometry, so
	 * cursorOffset and cursorWidth must be set before this listener is built.
	 */
	int firstTabOffset;
	int secondTabOffset;

	private TribePageChangeListener(TribeActivity activity) {
		this.activity = activity;
		// One tab step is two margins plus the cursor width; for example, an offset of 10 and a
		// width of 100 give 120 for the second tab and 240 for the third.
		firstTabOffset = activity.cursorOffset * 2 + activity.cursorWidth;
		secondTabOffset = firstTabOffset * 2;
	}

	TribePageChangeListener(TribeActivity activity, byte unused) {
		this(activity);
	}

	// 页卡切换
	@Override
	public final void onPageSelected(int position) {
		Animation animation = null;
		System.out.println(position);
		switch (position) {
		case 0: // 枢纽界面
			activity.contentImage.setVisibility(View.GONE);
			activity.refreshButton.setVisibility(View.GONE);
			activity.deleteMemberBox.setVisibility(View.GONE);
			// 赋予群主发起音乐的权限
			if (AppConfig.getUserInfo().getUSERNAME().equals(activity.getIntent().getStringExtra("createUser"))) {
				activity.musicButton.setVisibility(View.VISIBLE);
			}
			activity.hotButton.setChecked(true);

			// The x values are deltas from the cursor view's laid-out position, starting at the
			// tab stored in defaultTab and ending at this page's tab.
			if (activity.defaultTab == 1) {
				animation = new TranslateAnimation(firstTabOffset, 0, 0, 0);
			} else if (activity.defaultTab == 2) {
				animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
			}
			break;
		case 1: // 直播界面
			activity.contentImage.setVisibility(View.VISIBLE);
			activity.refreshButton.setVisibility(View.GONE);
			activity.musicButton.setVisibility(View.GONE);
			activity.deleteMemberBox.setVisibility(View.GONE);
			activity.liveButton.setChecked(true);
			if (activity.defaultTab == 0) {
				animation = new TranslateAnimation(activity.cursorOffset, firstTabOffset, 0, 0);
			} else if (activity.defaultTab == 2) {
				animation = new TranslateAnimation(secondTabOffset, firstTabOffset, 0, 0);
			}
			break;
		case 2: // 管理界面
			activity.contentImage.setVisibility(View.GONE);
			activity.refreshButton.setVisibility(View.VISIBLE);
			// The member-delete box is shown only to the creator, so other users see just the
			// refresh button on this page.
			if (AppConfig.getUserInfo().getUSERNAME().equals(activity.getIntent().getStringExtra("createUser"))) {
				activity.deleteMemberBox.setVisibility(View.VISIBLE);
			}
			activity.musicButton.setVisibility(View.GONE);
			activity.memberButton.setChecked(true);
			if (activity.defaultTab == 0) {
				animation = new TranslateAnimation(activity.cursorOffset, secondTabOffset, 0, 0);
			} else if (activity.defaultTab == 1) {
				animation = new TranslateAnimation(firstTabOffset, secondTabOffset, 0, 0);
			}
			break;
		}

		// defaultTab is updated before the animation starts, so the next page change animates from
		// this page.
		activity.defaultTab = position;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		activity.cursorImage.startAnimation(animation);

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
