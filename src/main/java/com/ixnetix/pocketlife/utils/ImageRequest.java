/*
 * Holds one image load: the URL to fetch, the ImageView that shows it, and the loader that owns
 * it.
 */
package com.ixnetix.pocketlife.utils;

import android.widget.ImageView;

final class ImageRequest {
    public String url;

    public ImageView imageView;

    final ImageLoader2 loader;

    public ImageRequest( ImageLoader2 loader, String url, ImageView imageView ) {
        this.loader = loader;
        this.url = url;
        this.imageView = imageView;
    }
}
