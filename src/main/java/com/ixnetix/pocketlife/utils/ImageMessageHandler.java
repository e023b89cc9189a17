/*
 * Delivers a downloaded bitmap to an ImageCallback on the thread that created this handler, the
 * one that called ImageLoader.loadBitmap, which therefore needs a Looper.
 */
package com.ixnetix.pocketlife.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 图像加载消息处理
 */
final class ImageMessageHandler extends Handler {
	
	private final ImageCallback callback;
	private final ImageView imageView;
	private final String url;
	
	ImageMessageHandler(final ImageCallback callback, 
					final ImageView imageView,
					final String url) {
		this.callback = callback;
		this.imageView = imageView;
		this.url = url;
	}
			
	@Override
	public final void handleMessage(Message message) {
		// message.obj is the bitmap posted by DownloadThread and is null when the download failed.
		callback.onImageLoaded((Bitmap) message.obj);
	}
	
}
