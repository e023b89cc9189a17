/*
 * UI-thread step that builds a new TribeTypeAdapter from the activity's current tribeTypes,
 * installs it on the type grid and logs the count.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.view.adapter.TribeTypeAdapter;

final class TribeTypeListRefresher implements Runnable {
    TribeTypeListRefresher(TribeTypeListCallback parent) {
        this.callback = parent;
    }

    @Override
    public final void run() {
        Logger.debug("TribeMainActivity", "监听到部落类型数据改变 类型个数： " + this.callback.activity.tribeTypes.size());
        // Each update installs a new adapter in place of the old one rather than notifying the old
        // one.
        TribeTypeAdapter typeAdapter = new TribeTypeAdapter(this.callback.activity, this.callback.activity.tribeTypes);
        this.callback.activity.typeGrid.setAdapter(typeAdapter);
    }

    final TribeTypeListCallback callback;
}
