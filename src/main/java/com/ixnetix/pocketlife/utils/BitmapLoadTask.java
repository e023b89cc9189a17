/*
 * Loads one ImageRequest's bitmap off the UI thread, and does nothing when the loader reports the
 * request stale. Otherwise it takes the bitmap from element 1 of downloadBitmap's result and
 * caches it, together with the id string from element 0, under the URL. It then posts a
 * BitmapDisplayTask to the activity's UI thread and tags the view with that id and the bitmap.
 */
package com.ixnetix.pocketlife.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixnetix.pocketlife.R;

final class BitmapLoadTask implements Runnable {
    ImageRequest request;

    final ImageLoader2 loader;

    BitmapLoadTask( ImageLoader2 loader, ImageRequest request ) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        if ( loader.isImageRequestStale( request ) ) {
            // 请求已失效，跳过加载
        } else {
            Bitmap bitmap = (Bitmap) loader.downloadBitmap( request.url )[1];
            ImageLoader2.cache.putBitmap( request.url, bitmap );// 缓存图片
            ImageLoader2.cache.putString( request.url, "" + loader.downloadBitmap( request.url )[0] );// 加入缓存后标记图片id
            BitmapDisplayTask displayTask = new BitmapDisplayTask( loader, bitmap, request );// 显示task
            // The view's context must be an Activity, or this cast throws.
            Activity activity = (Activity) request.imageView.getContext();
            activity.runOnUiThread( displayTask );// 同步显示
            request.imageView.setTag( "" + loader.downloadBitmap( request.url )[0] );// tagkey的感觉 tid
            request.imageView.setTag( R.id.image, bitmap );// tagkey的感觉 bitmap
        }
    }
}
