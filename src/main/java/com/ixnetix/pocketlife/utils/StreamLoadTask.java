/*
 * Counterpart of BitmapLoadTask for GIF requests, and does nothing when the loader reports the
 * request stale. Otherwise it wraps the downloaded stream in a BufferedInputStream and caches it,
 * together with the id string, under the URL. It then decodes the stream on the UI thread through
 * GifDecodeTask and tags the view with the id.
 */
package com.ixnetix.pocketlife.utils;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.InputStream;

final class StreamLoadTask implements Runnable {
    GifRequest request;

    final ImageLoader2 loader;

    StreamLoadTask( ImageLoader2 loader, GifRequest request ) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        if ( loader.isGifRequestStale( request ) ) {
            // 请求已失效，跳过加载
        } else {
            Object[] download = loader.downloadStream( request.url );
            // Marked at its start, so that a later display from the cache reads it again.
            InputStream is = new BufferedInputStream( (InputStream) download[1] );
            // The Integer.MAX_VALUE read limit lets the buffer hold the whole stream, so reset()
            // still returns to the start however large the GIF is.
            is.mark( Integer.MAX_VALUE );
            ImageLoader2.cache.putStream( request.url, is );// 缓存图片
            ImageLoader2.cache.putString( request.url, "" + download[0] );// 加入缓存后标记图片id
            GifDecodeTask displayTask = new GifDecodeTask( loader, is, request );// 显示task
            Activity activity = (Activity) request.gifView.getContext();
            activity.runOnUiThread( displayTask );// 同步显示
            request.gifView.setTag( "" + download[0] );// tagkey的感觉 tid
        }
    }
}
