/*
 * Runs one image download off the calling thread. It stores the result in ImageLoader's shared
 * cache, then posts it as message 0 to the handler for delivery to the callback.
 */
package com.ixnetix.pocketlife.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * 下载图片线程
 * 
 */
final class DownloadThread extends Thread {

	private final String url;
    private final Handler handler;
    
    DownloadThread(final String url,final Handler handler){
    	this.url=url;
    	this.handler=handler;
    }
    
	@Override
	public final void run()
	{
		Bitmap bitmap = ImageLoader.downloadBitmap(url);
		// 将图片加入缓存
		ImageLoader.bitmapCache.put(url,new SoftReference<Bitmap>(bitmap));
		Message message = handler.obtainMessage(0, bitmap);
		handler.sendMessage(message);
	}
	
}
