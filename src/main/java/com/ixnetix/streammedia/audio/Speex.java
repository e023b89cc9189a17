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

	static {
		// The native methods need library cc loaded before first use.
		System.loadLibrary("cc");
	}
}
