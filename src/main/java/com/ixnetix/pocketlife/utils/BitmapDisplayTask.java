/*
 * Sets the request's ImageView to the loaded bitmap, but only when the bitmap is non-null and that
 * view is still mapped to the request's URL.
 */
package com.ixnetix.pocketlife.utils;

import android.graphics.Bitmap;

/**
 * 
 * @类功能说明 图片显示到客户端
 *
 */
final class BitmapDisplayTask implements Runnable {
	Bitmap bitmap;
	ImageRequest ir;
	final ImageLoader2 owner;

	public BitmapDisplayTask(ImageLoader2 mImageLoader, Bitmap mBitmap,
			ImageRequest mImageRequest) {
		this.owner = mImageLoader;
		this.bitmap = mBitmap;
		this.ir = mImageRequest;
	}

	public final void run() {
		if (!owner.isImageRequestStale(this.ir) && bitmap != null) {
			this.ir.imageView.setImageBitmap(this.bitmap);
		}
	}
}
