/*
 * Serves the activity's prebuilt page views to a ViewPager. The page count is the size of the
 * activity's pageViews list, and each page is added to or removed from the container by its
 * position in that list.
 */
package com.ixnetix;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

//使用PagerAdapter实现ViewPage
//实现PagerAdapter中的方法,自定义适配器需要继承PagerAdapter
final class BigHeadPagerAdapter extends PagerAdapter {
	
	

	final BigHeadPasteActivity activity;
	BigHeadPagerAdapter(BigHeadPasteActivity pasteActivity) {
		super();
		activity = pasteActivity;
	}
	// 销毁position位置的界面
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(activity.pageViews.get(position));
	}

	// 页面更新完成时调用
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	// 相当于ListView中getCount()
	public int getCount() {
		return activity.pageViews.size();
	}

	// 当前视图是否由来自instantiateItem(ViewGroup, int)的对象的键指定
	public boolean isViewFromObject(View v, Object object) {
		// instantiateItem returns the view itself as the page key, so a view matches its key only
		// by identity.
		return v == object;
	}

	// 返回页面位置，使用默认实现
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	// 返回页标题，使用默认实现
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}

	// 实例化在指定位置的container的页。
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}
}
