/*
 * Receives upload progress as bytes sent and total size, and turns such a pair into a whole
 * percentage.
 */
package com.ixnetix.pocketlife.utils;

/**
 * 显示进度
 * 
 */
public abstract class ProgressListener {

	public abstract void onProgress(final long transferred,final long totalSize);
	
	public static int percent(final long transferred,final long totalSize){
		// For example, 512 of 2048 gives 25. Fractions are truncated, so 2047 of 2048 gives 99.
		return (int) (((double) transferred / totalSize) * 100);
	}
	
}
