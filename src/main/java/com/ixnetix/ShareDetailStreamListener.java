/*
 * Receives media-center events for ShareDetailActivity's playback through the animation listener's
 * activity. When a stream stops, it shows a toast and calls stopPlaying. When a speex file stops,
 * it only shows a toast. Volume and network-close events are ignored.
 */
package com.ixnetix;

import android.widget.Toast;

import com.ixnetix.streammedia.StreamMediaCenterListener;

final class ShareDetailStreamListener implements
        StreamMediaCenterListener {
    final ShareDetailAnimationListener animationListener;

    ShareDetailStreamListener(
            ShareDetailAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public final void OnAudioVolume(int arg0) {
    }

    @Override
    public final void OnNetClose() {
    }

    @Override
    public final void OnPlaySpeexFileStop() {
        Toast.makeText(animationListener.activity,
                "播放--完毕", Toast.LENGTH_LONG).show();

    }

    @Override
    public final void OnPlayStreamStop() {
        Toast.makeText(animationListener.activity,
                "播放完毕", Toast.LENGTH_LONG).show();
        animationListener.activity.stopPlaying();

    }
}
