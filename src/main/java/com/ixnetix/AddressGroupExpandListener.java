/*
 * Receives group-expand events from an expandable list for AddressActivity and takes no action on
 * them.
 */
package com.ixnetix;

import android.widget.ExpandableListView;

final class AddressGroupExpandListener implements
        ExpandableListView.OnGroupExpandListener {
    final AddressActivity activity;

    AddressGroupExpandListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupExpand(int arg0) {

    }
}
