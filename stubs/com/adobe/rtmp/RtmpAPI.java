// Stand-in for com.adobe.rtmp.RtmpAPI, the native RTMP client library the app ships as a .so (served by no registry):
// an RTMP relay inside this JVM, keyed by the <app>/<stream> part of rtmp://host:port/<app>/<stream>. Publish sends
// each frame to every player of the stream, one queue per player; record does the same and keeps the frames, so a
// play of that name while nobody publishes it gets the recording. As RTMP servers do, a player joining a live stream
// first gets the stream's last video frame that carries the parameter sets (an Annex-B NAL of type 7 first). Only the
// members the app calls, with the return conventions of its callers (com.ixnetix.streammedia.net.RtmpClient,
// StreamPlayTask, AudioSendTask, VideoSendTask).
package com.adobe.rtmp;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RtmpAPI {
    private static final int AUDIO = 8;
    private static final int VIDEO = 9;

    private static final Object lock = new Object();
    private static int nextHandle = 1;
    private static final Map<Integer, Conn> conns = new HashMap<Integer, Conn>();
    /** Players of each stream. */
    private static final Map<String, List<Conn>> players = new HashMap<String, List<Conn>>();
    /** Frames of each recorded stream: {type, bytes}. */
    private static final Map<String, List<Object[]>> records = new HashMap<String, List<Object[]>>();

    private static final class Conn {
        String key;
        boolean publishing;
        boolean recording;
        boolean playing;
        /** Publisher: the last video frame that starts with an SPS. */
        byte[] videoHeader;
        final ArrayDeque<byte[]> audio = new ArrayDeque<byte[]>();
        final ArrayDeque<byte[]> video = new ArrayDeque<byte[]>();

        void queue(int type, byte[] data) {
            if (type == AUDIO) {
                audio.add(data);
            } else if (type == VIDEO) {
                video.add(data);
            }
        }
    }

    private RtmpAPI() {
    }

    /** The queues belong to each play connection (made at StreamPlay, dropped at ReleaseConnInfo); nothing global to set up. */
    public static void InitFrameBuffer(int frames) {
    }

    public static void ReleaseFrameBuffer() {
    }

    /** A new connection handle, always above 0. */
    public static int CreateConnInfo() {
        synchronized (lock) {
            int h = nextHandle++;
            conns.put(h, new Conn());
            return h;
        }
    }

    /** 1 when the url is rtmp://host[:port]/<app>/<stream>, else 0. */
    public static int Connect(int handle, String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            return 0;
        }
        int slash = url.indexOf('/', "rtmp://".length());
        String key = slash < 0 ? "" : url.substring(slash + 1);
        int app = key.indexOf('/');
        if (app <= 0 || app == key.length() - 1) {
            return 0;
        }
        synchronized (lock) {
            Conn c = conns.get(handle);
            if (c == null) {
                return 0;
            }
            c.key = key;
            return 1;
        }
    }

    /** 0 on success: the connection becomes a player of its stream; while nobody publishes it, it gets what was recorded under that name. */
    public static int StreamPlay(int handle) {
        synchronized (lock) {
            Conn c = conns.get(handle);
            if (c == null || c.key == null) {
                return -1;
            }
            List<Object[]> recorded = records.get(c.key);
            for (Conn p : conns.values()) {
                if (p.publishing && c.key.equals(p.key)) {
                    recorded = null;
                    if (p.videoHeader != null) {
                        c.video.add(p.videoHeader);
                    }
                }
            }
            if (recorded != null) {
                for (Object[] f : recorded) {
                    c.queue((Integer) f[0], (byte[]) f[1]);
                }
            }
            c.playing = true;
            List<Conn> list = players.get(c.key);
            if (list == null) {
                list = new ArrayList<Conn>();
                players.put(c.key, list);
            }
            list.add(c);
            return 0;
        }
    }

    /** 1 on success, 0 on failure. */
    public static int StreamPublish(int handle) {
        synchronized (lock) {
            Conn c = conns.get(handle);
            if (c == null || c.key == null) {
                return 0;
            }
            c.publishing = true;
            return 1;
        }
    }

    /** As StreamPublish, and the stream's frames are kept under its name (a new recording replaces an older one). */
    public static int StreamRecord(int handle) {
        synchronized (lock) {
            if (StreamPublish(handle) == 0) {
                return 0;
            }
            Conn c = conns.get(handle);
            c.recording = true;
            records.put(c.key, new ArrayList<Object[]>());
            return 1;
        }
    }

    /** Sends data[0..len) as one frame of type 8 (audio) or 9 (video) to every player; returns len, or -1 when not publishing. */
    public static int SendStream(int handle, byte[] data, int len, int type, int tsDelta) {
        synchronized (lock) {
            Conn c = conns.get(handle);
            if (c == null || !c.publishing || len < 0 || len > data.length) {
                return -1;
            }
            byte[] frame = new byte[len];
            System.arraycopy(data, 0, frame, 0, len);
            if (type == VIDEO && len > 4 && (frame[4] & 0x1f) == 7) {
                c.videoHeader = frame;
            }
            if (c.recording) {
                records.get(c.key).add(new Object[] {type, frame});
            }
            List<Conn> list = players.get(c.key);
            if (list != null) {
                for (Conn p : list) {
                    p.queue(type, frame);
                }
            }
            return len;
        }
    }

    /** Copies the next video frame into buf; returns the bytes copied, 0 when none is queued. info is read by no caller. */
    public static int GetDataV(int handle, byte[] buf, int[] info) {
        return take(handle, VIDEO, buf);
    }

    /** Copies the next audio frame into buf; returns the bytes copied, 0 when none is queued. info is read by no caller. */
    public static int GetDataA(int handle, byte[] buf, int[] info) {
        return take(handle, AUDIO, buf);
    }

    private static int take(int handle, int type, byte[] buf) {
        synchronized (lock) {
            Conn c = conns.get(handle);
            if (c == null || !c.playing) {
                return -1;
            }
            byte[] frame = (type == AUDIO ? c.audio : c.video).poll();
            if (frame == null) {
                return 0;
            }
            int n = Math.min(frame.length, buf.length);
            System.arraycopy(frame, 0, buf, 0, n);
            return n;
        }
    }

    /** Ends the connection: a player leaves its stream; a recording keeps what it has. */
    public static void ReleaseConnInfo(int handle) {
        synchronized (lock) {
            Conn c = conns.remove(handle);
            if (c != null && c.playing) {
                players.get(c.key).remove(c);
            }
        }
    }
}
