/*
 * Encodes queued camera frames on its own thread, and sets encoding itself when it starts. It
 * encodes the oldest frame and puts a 4-byte start code in front of any non-empty output. It hands
 * the result, with a smoothed timestamp, to the video data listener and then removes the frame.
 * When encoding drops, it deinitialises the encoder.
 */
package com.ixnetix.streammedia.video;

final class H264EncodeTask implements Runnable {

  private VideoCenter center;

  H264EncodeTask(VideoCenter c) {
	  center=c;
  }

  @Override
  public final void run() {
    this.center.encoding = true;
    VideoCenter.encodeTimestamp = System.currentTimeMillis();

    while (this.center.encoding) {
      if (this.center.encodeQueue.size() > 0) {
        byte[] data = NativeH264Encoder.encodeFrame((byte[])this.center.encodeQueue.elementAt(0), VideoCenter.encodeTimestamp);
        // The encoder timestamp advances 100 ms per frame, which matches the frame rate of 10
        // given to initEncoder.
        VideoCenter.encodeTimestamp += 100L;
        if (data.length > 0) {
          int timestamp = (int)this.center.smoothTimeStamp.GetSmoothTs();
          byte[] dataWithNu = new byte[this.center.startCode.length + data.length];
          System.arraycopy(this.center.startCode, 0, dataWithNu, 0, this.center.startCode.length);
          System.arraycopy(data, 0, dataWithNu, this.center.startCode.length, data.length);
          
          if (this.center.videoDataListener != null) {
        	  this.center.videoDataListener.OnVideoData(dataWithNu, timestamp);
          }
        }
        this.center.encodeQueue.removeElementAt(0);
      } else {
        try {
          Thread.sleep(10L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
    NativeH264Encoder.deinitEncoder();
  }
}
