/*
 * Feeds queued H.264 data to VideoCenter.decode on its own thread while decoding is true. It takes
 * the oldest entry and removes it only after decoding it. When the flag drops, it closes the
 * native decoder.
 */
package com.ixnetix.streammedia.video;

import h264.com.VView;

/** 
 * 播放视频流
 * 
 * 
 * */
final class H264DecodeTask implements Runnable {
	
	private VideoCenter center;
  	private final boolean throttle;

  	H264DecodeTask(VideoCenter c,boolean t) {
  		this.center = c;
  		this.throttle=t;
  	}
  	
  	/**
  	 * 播放视频流,首先取客户端发送到队列的数据，然后根据标记决定每帧解码后是否等待
  	 */
  	@Override
  	public final void run() {
  		while (this.center.decoding) {
  			if (this.center.decodeQueue.size() > 0) {
  				byte[] data = (byte[])this.center.decodeQueue.elementAt(0);
  				this.center.decode(data);
  				this.center.decodeQueue.removeElementAt(0);
  				// With throttle false, each decoded entry is followed by a 50 ms pause before the
  				// next one.
  				if (!this.throttle)
  					try {
  						Thread.sleep(50L);
  					} catch (InterruptedException e) {
  						e.printStackTrace();
  					}
  			}
  			else {
  				try {
		  			Thread.sleep(10);
		  		} catch (InterruptedException e) {
		  			e.printStackTrace();
		  		}
  			}
  		}
  		VView.UninitDecoder();//关闭解码
  	}
}
