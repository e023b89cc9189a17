// Stand-in for h264.com.VView, the native H.264 decoder the app ships as a .so (served by no registry). It decodes what
// the app's Java encoder fallback (com.ixnetix.streammedia.video.NativeH264Encoder without library "e") writes: a NAL
// with header 0x65 followed by the camera's NV21 frame. The frame's luma becomes a grey RGB565 picture of the size given
// to InitDecoder, the layout Bitmap.copyPixelsFromBuffer reads. Only the members the app calls.
package h264.com;

public final class VView {
    private static int width;
    private static int height;

    private VView() {
    }

    public static void InitDecoder(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * nal[0..len) is one NAL with its 4-byte start code. Returns the picture bytes written to out, or 0 when the NAL
     * gives no picture (parameter sets, or a frame of another size).
     */
    public static int DecoderNal(byte[] nal, int len, byte[] out) {
        int pixels = width * height;
        if (len < 5 || (nal[4] & 0x1f) == 7 || (nal[4] & 0x1f) == 8 || len - 5 < pixels || out.length < pixels * 2) {
            return 0;
        }
        for (int i = 0; i < pixels; i++) {
            int y = nal[5 + i] & 0xff;
            int rgb = ((y >> 3) << 11) | ((y >> 2) << 5) | (y >> 3);
            out[2 * i] = (byte) rgb;
            out[2 * i + 1] = (byte) (rgb >> 8);
        }
        return pixels * 2;
    }

    public static void UninitDecoder() {
    }
}
