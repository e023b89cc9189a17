/*
 * Ring of 90 recent intervals, with running raw and smoothed sums.
 */
package com.ixnetix.streammedia.video;

final class SmoothTsState{
	public static int  SAMPLE_COUNT			= 90;
	
	public long[] recentIntervals			= new long[SAMPLE_COUNT];
	public int index;
	public long spsum ;
	public long rawSum;
}
