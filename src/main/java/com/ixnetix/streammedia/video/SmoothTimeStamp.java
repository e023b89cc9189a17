/*
 * Returns a smoothed frame interval in milliseconds, not a clock time. The value is the mean of
 * the last 90 gaps between calls. It is nudged by 3 ms when the raw total and the smoothed total
 * drift more than 300 ms apart, and a gap over 6000 ms resets it to 15.
 */
package com.ixnetix.streammedia.video;

public class SmoothTimeStamp{
	private long lastTimestamp = 0;
	private long defaultInterval = 15;
	private SmoothTsState history = new SmoothTsState(); 
	
	public long GetSmoothTs(){
		long ret = 0;
		long curTime = System.currentTimeMillis();
		if(0 == lastTimestamp){
			lastTimestamp = curTime - defaultInterval;
		}
		long interval = curTime - lastTimestamp;
		if(interval > 6000){
			history.spsum = 0;
			history.rawSum = 0;
			lastTimestamp = curTime - defaultInterval;
			ret = defaultInterval;
		}
		else{
			history.recentIntervals[history.index] = interval;
			history.index = (history.index+1)%SmoothTsState.SAMPLE_COUNT;
			lastTimestamp = curTime;
			long sum = 0;
			for(int i=0; i<SmoothTsState.SAMPLE_COUNT; i++){
				sum += history.recentIntervals[i];
			}
			// Slots not yet filled count as zero, so the first call's 15 ms gap gives 15 / 90 = 0.
			ret = sum/SmoothTsState.SAMPLE_COUNT;
			history.rawSum += interval;
			history.spsum += ret;
			
			if(history.rawSum > history.spsum+300){
				ret += 3;
				history.spsum += 3;
			}
			else if(history.rawSum < history.spsum-300 ){
				if(ret > 3){
					ret -= 3;
					history.spsum -= 3;
				}
			}
		}
		return ret;
	}
}
