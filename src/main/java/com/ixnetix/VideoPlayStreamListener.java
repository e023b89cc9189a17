/*
 * Handles media-center events for ShareVideoPlayActivity's stream, reaching the activity through
 * the animation listener. When a stream stops, it shows a toast, prints a log line and calls
 * ShareVideoPlayActivity.stopPlaying. When a speex file stops, it only shows a toast. Volume
 * events print the current volume, and network-close events are ignored.
 */
package com.ixnetix;

import android.os.Message;
import android.widget.Toast;

import com.ixnetix.streammedia.StreamMediaCenterListener;

final class VideoPlayStreamListener implements
        StreamMediaCenterListener {
    final VideoPlayStreamAnimationListener animationListener;

    VideoPlayStreamListener(
            VideoPlayStreamAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public final void OnAudioVolume(int volume) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = volume;
        System.out.println("得到当前音量：" + volume);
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
        System.out.println("  sms   OnPlayStreamStop ");
        ShareVideoPlayActivity
                .stopPlaying(animationListener.activity);
    }
}
