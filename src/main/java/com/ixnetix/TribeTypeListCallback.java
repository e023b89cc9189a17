/*
 * Receives loaded tribe types, stores them on the activity, then posts TribeTypeListRefresher to
 * the UI thread to rebuild the type grid.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.model.TribeType;

import java.util.List;

final class TribeTypeListCallback extends TribeDataListener {
    TribeTypeListCallback(TribeMainActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onTypesLoaded(List<TribeType> types) {
        // Stored before the post, so the refresher reads this list.
        this.activity.tribeTypes = types;
        this.activity.runOnUiThread(new TribeTypeListRefresher(this));
    }

    final TribeMainActivity activity;
}
