/*
 * Decodes GIF bytes from a stream into the request's GifView, unless the view has since been asked
 * for another URL. The first frame is decoded as a Bitmap only to learn its size. computeScale
 * shrinks that size, and the view then gets the scaled size and the raw bytes.
 */
package com.ixnetix.pocketlife.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ant.liao.GifView.GifImageType;

import java.io.InputStream;

/**
 * 
 * @类功能说明 gif加载解析
 *
 */
final class GifDecodeTask implements Runnable {
	GifRequest gr;
	InputStream stream;
	final ImageLoader2 owner;

	public GifDecodeTask(ImageLoader2 imageLoader, InputStream stream,GifRequest giff) {
		this.owner = imageLoader;
		this.stream = stream;
		this.gr = giff;
	}
	
	public final void run() {
		if (!this.owner.isGifRequestStale(gr) && stream != null) {
			try {
				byte[] buffer = new byte[stream.available()];
				stream.read(buffer);
				Bitmap bitmap_new = BitmapFactory.decodeByteArray(buffer, 0,buffer.length);
				int gif_width = bitmap_new.getWidth();
				int gif_height = bitmap_new.getHeight();
				// Example: a 400x400 first frame gives ratio 0.5, so the view is sized 200x200 and
				// laid out 210 pixels tall at full width.
				float ratio = ImageLoader2.computeScale(gif_width, gif_height);
				int new_width = (int) ((float) gif_width * ratio);
				int new_height = (int) ((float) gif_height * ratio);
				int display_height = new_height +10;
				gr.gifView.a(GifImageType.COVER);
				gr.gifView.a(new_width, new_height);
				gr.gifView.a(buffer);
				gr.gifView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,display_height));
			} catch (Exception e) {
				// Also reached when the bytes are not an image, because decodeByteArray then
				// returns null and getWidth throws.
				Toast.makeText(this.owner.context, "图片加载失败!", 100).show();
			}
		}
	}
}
