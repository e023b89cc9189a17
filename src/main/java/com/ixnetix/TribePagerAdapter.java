/*
 * Serves a fixed list of page views to the tribe screen's ViewPager. Each page's key object is its
 * view itself: it is added to the pager when instantiated and removed when destroyed, so
 * isViewFromObject is a plain identity check. The page count is the list's size.
 */
package com.ixnetix;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class TribePagerAdapter extends PagerAdapter {
	/**
	 * The list is held by reference; getCount and every add or remove index into it, so its order
	 * fixes which view sits at each page position.
	 */
	private List<View> views;
	final TribeActivity activity;

	public TribePagerAdapter(TribeActivity activity, List<View> views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	// 销毁item
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// This overload removes the view from activity.viewPager rather than from the container
		// passed in, so the adapter must be attached to that same pager.
		activity.viewPager.removeView(views.get(position));
	}

	@Override
	public final void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page's view itself as the key object.
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public final Parcelable saveState() {
		return super.saveState();
	}


}
