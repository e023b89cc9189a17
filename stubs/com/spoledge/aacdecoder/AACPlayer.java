// Stand-in for com.spoledge.aacdecoder.AACPlayer (the aacdecoder-android player, not served by any registry here). No
// AAC decoder is at hand, so play() only drains the stream, blocking until stop() or the end of the stream, which keeps
// the writer of the app's pipe (com.ixnetix.streammedia.audio.AacWriteRunnable) moving. Only the members the app calls.
package com.spoledge.aacdecoder;

import java.io.InputStream;

public class AACPlayer {
    private volatile boolean stopped;

    public AACPlayer() {
    }

    public void play(InputStream in) throws Exception {
        byte[] buf = new byte[4096];
        while (!stopped && in.read(buf) >= 0) {
        }
    }

    public void stop() {
        stopped = true;
    }
}
