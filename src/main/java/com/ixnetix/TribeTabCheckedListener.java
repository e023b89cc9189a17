/*
 * Switches the tribe screen's ViewPager when a radio tab is checked: the three tab ids map to
 * pages 0, 1 and 2 in that order, and any other id leaves the page unchanged.
 */
package com.ixnetix;

import android.widget.RadioGroup;

import com.ixnetix.pocketlife.R;

final class TribeTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final TribeActivity activity;

    TribeTabCheckedListener(TribeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkId) {
        // Page indexes must match the order of the ViewPager's pages.
        switch (checkId) {
            case R.id.web_nav_hot_qiangmai:
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.web_nav_live:
                activity.viewPager.setCurrentItem(1);
                break;
            case R.id.web_nav_member:
                activity.viewPager.setCurrentItem(2);
                break;
        }
    }
}
