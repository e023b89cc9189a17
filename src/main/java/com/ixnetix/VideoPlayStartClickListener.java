/*
 * Starts playback through ShareVideoPlayActivity.startPlaying on a click, but only while the
 * activity's scaledUp flag is false. Clicks while scaled up do nothing.
 */
package com.ixnetix;

import android.view.View;

final class VideoPlayStartClickListener implements
        View.OnClickListener {
    final ShareVideoPlayActivity activity;

    VideoPlayStartClickListener(ShareVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        if (!activity.scaledUp)
            ShareVideoPlayActivity
                    .startPlaying(activity);
    }
}
