package com.ixnetix.pocketlife.utils;

import android.graphics.Bitmap;

/*******************************************************************************
 * 图片加载回调
 * 
 */
public interface ImageCallback {

	/**
	 * 加载完成回调
	 * @param img 完成的图片
	 */
	public void onImageLoaded(Bitmap img);

}
