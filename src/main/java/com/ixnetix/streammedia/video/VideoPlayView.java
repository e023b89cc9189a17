/*
 * Draws decoded RGB_565 frames onto its own surface. setBitmap clears the surface to black and
 * scales by factors fixed when the surface is created. When needRotate is set, it also turns the
 * frame 90 degrees about a point on the diagonal, so the rotated frame still starts at the origin.
 */
package com.ixnetix.streammedia.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixnetix.streammedia.SmcLogHelper;

/**
 * 播放视频流控件
 * 
 * 将解码后的位图绘制到SurfaceView上，支持缩放和旋转
 * 
 */ 
public class VideoPlayView extends SurfaceView implements SurfaceHolder.Callback {
	private static String TAG = "VideoView";
	private SurfaceHolder holder;
	private Canvas canvas = null;//画布
	private int canvasWidth, canvasHeight;// 定义视频视窗的宽和高
	private int videoWidth, videoHeight; // 定义待播放的视频图像的宽和高
	/**
	 * Half the video height, set by setScale. Rotating a w×h frame 90 degrees about (h/2, h/2)
	 * places it at x 0..h and y 0..w; for example, 320×240 rotates about (120, 120) into 240×320.
	 */
	private int rotateCenter = 72;//旋转中心
	private boolean needRotate = true;//是否要旋转，默认为是
	private float scaleX, scaleY;//缩放比例
	
	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.holder = getHolder();
		holder.addCallback(this);
		this.holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
	}
	
	public VideoPlayView(Context context) {
		super(context);
		this.holder = getHolder();
		holder.addCallback(this);
		this.holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
	}

	/**
	 * 绘制一帧视频
	 * 
	 * @param RGB565Bitmap
	 */
	public void setBitmap(Bitmap RGB565Bitmap) {
		try {
			synchronized (holder){
				// lockCanvas returns null when the surface does not exist, and the frame is then
				// skipped.
				canvas = holder.lockCanvas();
				if(canvas!=null){
					try {
						canvas.drawARGB(255, 0, 0, 0);
						// Because scale is set before rotate, the rotation works in unscaled video
						// pixels.
						canvas.scale(scaleX, scaleY);
						if (needRotate) {
							canvas.rotate(90, rotateCenter, rotateCenter);
						}
						canvas.drawBitmap(RGB565Bitmap, 0, 0, null);
					} finally {
						holder.unlockCanvasAndPost(canvas);
					}
					holder.lockCanvas(new Rect(0, 0, 0, 0));
					holder.unlockCanvasAndPost(canvas);
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Draws the bitmap at the origin with no scaling or rotation.
	 */
	public void Draw(Bitmap bitmap)
	{
		try {					
			canvas = holder.lockCanvas();
			canvas.drawARGB(255, 0, 0, 0);
			canvas.drawBitmap(bitmap, 0, 0, null);
		} catch (Exception e) {
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	/** 设置格式化视频的原来大小 */
	public void setScale(int videoW, int videoH) {
		this.videoWidth = videoW;
		this.videoHeight = videoH;
		rotateCenter = videoH / 2;
	}
	
	/** 设置是否要角度旋转 */
	public void setNeedRotate(boolean nR) {
		needRotate = nR;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		SmcLogHelper.d(TAG,"=================changed");
	}
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		this.canvasWidth = getWidth();
		this.canvasHeight = getHeight();
		// The scale factors are fixed here from needRotate and the video size at surface creation,
		// so setScale and setNeedRotate must run first. When rotated, the view's width maps to the
		// video height; for example, a 480×640 view with 320×240 video gives factors of 2 and 2.
		if(needRotate){
			this.scaleX = ((float)canvasWidth/videoHeight);//缩放参数
			this.scaleY = ((float)canvasHeight/videoWidth);
		}else{
			this.scaleX = ((float)canvasWidth/videoWidth);//缩放参数
			this.scaleY = ((float)canvasHeight/videoHeight);
		}
		SmcLogHelper.d(TAG,"canvasWidth:"+canvasWidth+"  canvasHeight:"+canvasHeight);
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		SmcLogHelper.d(TAG,"=================des");
	}

}
