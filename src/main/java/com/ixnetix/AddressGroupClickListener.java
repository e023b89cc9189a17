/*
 * Stores the text of the tapped group row in the activity's selectedProvince. The row view must be
 * a TextView, or the cast throws.
 */
package com.ixnetix;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

final class AddressGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AddressActivity activity;

    AddressGroupClickListener(AddressActivity addressactivity) {
        super();
        this.activity = addressactivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent,
                                      View view, int groupPosition, long id) {
        activity.selectedProvince = (""
                + ((TextView) view).getText());
        // Returning false leaves the click unhandled, so the list still expands or collapses the
        // group as usual.
        return false;
    }
}
