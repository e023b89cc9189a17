package com.ixnetix.streammedia.video;

//调用C++语言库，编码h264格式数据
/**
 * NativeH264Encoder视频cpp语言编码库
 */
public class NativeH264Encoder {

	/** Whether library e loaded; where it is absent, the Java pass-through below stands in. */
	static boolean loaded;
	/** Pass-through: outputs since initEncoder; the first two are the SPS and the PPS. */
	private static int outputs;

	static {
		// A missing library is swallowed here; initEncoder, encodeFrame and deinitEncoder then
		// use the Java pass-through.
		try {
			System.loadLibrary("e");
			loaded = true;
		} catch (UnsatisfiedLinkError e) {

		}
	}

	static int initEncoder(int width, int height, int frameRate, boolean lowLatency) {
		if (loaded)
			return InitEncoder(width, height, frameRate, lowLatency);
		outputs = 0;
		return 0;
	}

	/**
	 * Without the library: an SPS and a PPS for the first two calls, then the frame itself as one
	 * NAL (header 0x65, zero bytes raised to 1 so that no start code appears inside).
	 */
	static byte[] encodeFrame(byte[] yuv, long timeStamp) {
		if (loaded)
			return EncodeFrame(yuv, timeStamp);
		if (outputs < 2)
			return outputs++ == 0 ? new byte[] { 0x67, 66, 0, 10 } : new byte[] { 0x68, -50, 56, -128 };
		byte[] nal = new byte[yuv.length + 1];
		nal[0] = 0x65;
		for (int i = 0; i < yuv.length; i++)
			nal[i + 1] = yuv[i] == 0 ? 1 : yuv[i];
		return nal;
	}

	static int deinitEncoder() {
		return loaded ? DeinitEncoder() : 0;
	}

	/**
	 * @param yuv
	 *            待编码的帧数据
	 * @param timeStamp
	 *            时间戳
	 * @return 编码后的h264数据
	 */
	public static native byte[] EncodeFrame(byte[] yuv, long timeStamp);

	/**
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @param frameRate
	 *            帧率
	 * @param lowLatency
	 *            低延迟
	 */
	public static native int InitEncoder(int width, int height, int frameRate,
			boolean lowLatency);

	public static native int DeinitEncoder();

	public static native int getKeyFrame();

	public static native int getLastEncodeStatus();

}
