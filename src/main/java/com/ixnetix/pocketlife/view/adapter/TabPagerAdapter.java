/*
 * Each addTab call appends a fragment class and a TabHost tab with an empty placeholder view, so
 * tab, page and radio indexes line up by position. The constructor sets itself as the pager's
 * adapter and as the listener on all three widgets. The pager asks for pages, which are built from
 * their class name with no arguments. A change in any widget feeds into the others, and checkRadio
 * skips a button that is already checked, which ends the cycle.
 */
package com.ixnetix.pocketlife.view.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * Joins a TabHost, a ViewPager of fragments and a RadioGroup bar: a tab change or a radio check
 * turns the page, a page change selects the tab and checks the radio child at that index.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener {
	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final RadioGroup radioGroup;
	private final List<Class<?>> tabs = new ArrayList<Class<?>>();

	/**
	 * Gives each tab an invisible zero-size view, because the visible content is the pager's
	 * fragment.
	 */
	static class EmptyTabFactory implements TabHost.TabContentFactory {
		private final Context context;

		EmptyTabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public TabPagerAdapter(FragmentActivity activity, TabHost tabHost,
			ViewPager viewPager, RadioGroup radioGroup) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		this.viewPager = viewPager;
		this.radioGroup = radioGroup;
		tabHost.setOnTabChangedListener(this);
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
		// The radio bar is optional; with null, only tabs and pages are linked.
		if (radioGroup != null)
			radioGroup.setOnCheckedChangeListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass) {
		tabSpec.setContent(new EmptyTabFactory(context));
		tabs.add(fragmentClass);
		tabHost.addTab(tabSpec);
		// Tells the pager the count grew so the new page can be reached.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only for a page it has not created yet; the new fragment
		// gets no arguments.
		return Fragment.instantiate(context, tabs.get(position).getName(), null);
	}

	@Override
	public void onTabChanged(String tabId) {
		// The position is read from the TabHost, not from tabId, so tab tags need not match
		// indexes.
		int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);
		checkRadio(position);
	}

	@Override
	public void onPageSelected(int position) {
		tabHost.setCurrentTab(position);
		checkRadio(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the checked button's child index; a button at or past the tab count turns no tab.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {
				if (i < tabs.size())
					tabHost.setCurrentTab(i);
				return;
			}
		}
	}

	private void checkRadio(int position) {
		// Positions past the radio children and children that are not RadioButtons are left alone.
		if (radioGroup == null || position >= radioGroup.getChildCount())
			return;
		View child = radioGroup.getChildAt(position);
		if (child instanceof RadioButton && !((RadioButton) child).isChecked())
			((RadioButton) child).setChecked(true);
	}
}
