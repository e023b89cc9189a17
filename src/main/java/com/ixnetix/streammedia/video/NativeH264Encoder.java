package com.ixnetix.streammedia.video;

//调用C++语言库，编码h264格式数据
/**
 * NativeH264Encoder视频cpp语言编码库
 */
public class NativeH264Encoder {

	static {
		// A missing library is swallowed here. The failure then shows up as UnsatisfiedLinkError
		// on the first native call.
		try {
			System.loadLibrary("e");
		} catch (UnsatisfiedLinkError e) {

		}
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
