/*
 * Serves a fixed list of page views to the activity's ViewPager. The count is the list size.
 * instantiateItem adds the view at a position to the container and returns that view itself as the
 * page key, and isViewFromObject matches by identity.
 */
package com.ixnetix;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class TabPagerAdapter extends PagerAdapter {

	final TribeExpActivity activity;
	
	private List<View> views;// 用来存放页面View的列表

	public TabPagerAdapter(TribeExpActivity activity,List views) {
		this.activity = activity;
		this.views = views;
		
	}

	
	final public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	final public void destroyItem(ViewGroup viewGroup, int position,
			Object object) {
		// The ViewGroup overload removes the view from the activity's pager rather than from the
		// container passed in.
		activity.viewPager.removeView(views.get(position));
	}

	/**
	 * 完成目标View的切换
	 * 
	 * @param container
	 */
	final public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	/**
	 * 获取要填充View的数量
	 * 
	 * @return
	 */
	final public int getCount() {
		return views.size();
	}

	/**
	 * 将View添加到ViewPager中，并且return该view
	 * 
	 * @param container
	 * @param position
	 * @return
	 */
	final public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));

		return views.get(position);
	}

	/**
	 * 判断view是否就是instantiateItem返回的对象
	 */
	final public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	final public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	final public Parcelable saveState() {
		return super.saveState();
	}

}
