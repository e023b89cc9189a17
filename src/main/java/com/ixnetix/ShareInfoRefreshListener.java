package com.ixnetix;

import com.ixnetix.pocketlife.model.Refreshable;

final class ShareInfoRefreshListener implements Refreshable {
    final ShareMyInforMationActivity activity;

    ShareInfoRefreshListener(ShareMyInforMationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void refresh() {
        // Restarting loader 0 discards the current load and begins a new one, with the activity as
        // callbacks. Clearing dataLoaded makes it fetch instead of redelivering the cached profile.
        activity.dataLoaded = false;
        activity.getSupportLoaderManager().restartLoader(0, null,
                activity);
    }
}
