package com.ixnetix.streammedia.audio;

public class Speex {
	private int compression;

	public Speex() {
	}

	public native void close();

	public native int decode(byte[] inbytes, short[] shorts, int len);

	public native int encode(short[] shorts, int offset, byte[] enc_bits, int samples);

	public int getCompression() {
		return compression;
	}

	public native int getFrameSize();

	public void init() {
		// Same as initwith(8).
		open(8);
		compression = 8;
	}

	public void initwith(int i) {
		open(i);
		// Only recorded here; getCompression returns it for file headers.
		compression = i;
	}

	public native int open(int quality);

	/** Whether library cc loaded; where it is absent, create() gives the Java fallback. */
	static boolean loaded;

	static {
		// The native methods need library cc loaded before first use.
		try {
			System.loadLibrary("cc");
			loaded = true;
		} catch (UnsatisfiedLinkError e) {

		}
	}

	/** A Speex on library cc, or the Java fallback where the library is absent. */
	public static Speex create() {
		return loaded ? new Speex() : new Fallback();
	}

	/**
	 * Java fallback: frames of 160 samples, each sample one G.711 mu-law byte, so a frame fits
	 * frameBuffer (frameSize bytes), the one-byte frame length of the file header and the 256-byte
	 * limit of SpeexPlayRunnable.
	 */
	static final class Fallback extends Speex {
		public void close() {
		}

		public int open(int quality) {
			return 0;
		}

		public int getFrameSize() {
			return 160;
		}

		public int encode(short[] shorts, int offset, byte[] enc_bits, int samples) {
			int n = Math.min(samples, enc_bits.length);
			for (int i = 0; i < n; i++) {
				int s = shorts[offset + i];
				int sign = s < 0 ? 0x80 : 0;
				int m = Math.min(Math.abs(s), 32635) + 0x84;
				int exp = 7;
				while (exp > 0 && (m & (0x4000 >> (7 - exp))) == 0)
					exp--;
				enc_bits[i] = (byte) ~(sign | (exp << 4) | ((m >> (exp + 3)) & 0x0f));
			}
			return n;
		}

		public int decode(byte[] inbytes, short[] shorts, int len) {
			int n = Math.min(len, shorts.length);
			for (int i = 0; i < n; i++) {
				int u = ~inbytes[i] & 0xff;
				int exp = (u >> 4) & 7;
				int m = ((((u & 0x0f) << 3) + 0x84) << exp) - 0x84;
				shorts[i] = (short) ((u & 0x80) != 0 ? -m : m);
			}
			return n;
		}
	}
}
