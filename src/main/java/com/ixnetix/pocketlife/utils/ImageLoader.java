/*
 * Loads images by URL with an in-memory cache. loadBitmap answers at once from bitmapCache while a
 * softly held bitmap is still there. Otherwise it starts a DownloadThread, which calls
 * downloadBitmap, caches the result and hands it through an ImageMessageHandler to the caller's
 * ImageCallback. Only the most recently started thread is kept, so cancelLoading can reach at most
 * that one.
 */
package com.ixnetix.pocketlife.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/*******************************************************************************
 * 异步图像加载类
 * 
 */
public final class ImageLoader {

	/**
	 * 加载线程
	 */
	private static Thread loadThread=null;
	
	/**
	 * 图片对象缓存
	 */
	public static HashMap<String,SoftReference<Bitmap>> bitmapCache=new HashMap<String,SoftReference<Bitmap>>();
	
	/**
	 * 图片流缓存
	 */
	public static HashMap<String,SoftReference<InputStream>> streamCache=new HashMap<String,SoftReference<InputStream>>();
	
	/**
	 * 下载bitmap图像
	 * @param url 图像URL
	 * @return 图像Bitmap
	 */
	public static Bitmap downloadBitmap(String url){
		Bitmap ret=null;
		InputStream in=null;
		try {
			URL imgURI=new URL(url);
			// getContent's result is cast to InputStream. decodeStream yields null for data it
			// cannot decode, so every failure here ends with null.
			in=(InputStream)imgURI.getContent();
			ret=BitmapFactory.decodeStream(in);
		} catch (MalformedURLException e) {
			return ret;
		} catch (IOException e) {
			return ret;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return ret;
	}
	
	/**
	 * 加载图片，如果缓存中有图片，则读取缓存中图片，否则创建下载线程下载图片，以url地址作为缓存key
	 * @param url 图片URL
	 * @param imageView 目标ImageView
	 * @param callback 加载完毕时的回调
	 * @return 图片Bitmap
	 */
	public static Bitmap loadBitmap(final String url,final ImageView imageView,final ImageCallback callback) {
		// 加载图像
		if (bitmapCache.containsKey(url)) {
			SoftReference<Bitmap> softReference = bitmapCache.get(url);
			Bitmap bitmap = softReference.get();
			// A key whose soft reference the garbage collector has cleared counts as a miss and
			// triggers a new download.
			if (bitmap != null) {
				// 获取到图片，直接返回
				return bitmap;
			}
		}
		// cache中没有，下载线程下载
		ImageMessageHandler handler = new ImageMessageHandler(callback,imageView,url);
		// On a miss the method returns null and the bitmap arrives later only through the
		// callback. On a hit the callback is never invoked, so callers must handle both paths.
		loadThread = new DownloadThread(url,handler);
		loadThread.start();
		// 返回空，让线程去下载
		return null;
	}

	/**
	 * 尝试停止当前下载
	 */
	public static void cancelLoading() {
		try {
			// Only the thread stored by the latest cache miss is checked; earlier download threads
			// are no longer referenced here.
			if (loadThread != null && loadThread.isAlive()) {
				loadThread.interrupt();
			}
		} catch (Exception e) {
			Logger.error("loadImage", e.getMessage());
		}
	}

}
