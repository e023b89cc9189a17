/*
 * Passes a click in the PopupMenu's list to its itemListener, along with the PickerItem at that
 * position, and then dismisses the popup.
 */
package com.fenravel;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener implements
        AdapterView.OnItemClickListener {
    PopupItemClickListener(final PopupMenu pickerPopup) {
        owner = pickerPopup;
    }

    @SuppressWarnings({ "unchecked" })
    public final void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        // With no itemListener the click is ignored and the popup stays open.
        if (owner.itemListener != null) {
            owner.itemListener.filter((PickerItem) owner.items.get(i),
                    i);
            owner.dismiss();
        }
    }

    private final PopupMenu owner;
}
