/*
 * Pairs a GifView with the URL asked for it, so isGifRequestStale can compare it with the view's
 * latest URL.
 */
package com.ixnetix.pocketlife.utils;

import com.ant.liao.GifView;

/**
 * 
 * @类功能说明 gif加载请求
 *
 */
final class GifRequest {
	public GifView gifView;
	public String url;
	final ImageLoader2 owner;
	public GifRequest(ImageLoader2 imageLoader, String url, GifView gifView) {
		this.owner = imageLoader;
		this.url = url;
		this.gifView = gifView;
	}
}
