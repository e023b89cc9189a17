/*
 * Stops playback through ShareVideoPlayActivity.stopPlaying on a click, only while scaledUp is
 * true. Otherwise the click does nothing.
 */
package com.ixnetix;

import android.view.View;

final class VideoPlayStopClickListener implements
        View.OnClickListener {
    final ShareVideoPlayActivity activity;

    VideoPlayStopClickListener(ShareVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        if (activity.scaledUp)
            ShareVideoPlayActivity
                    .stopPlaying(activity);
    }
}
