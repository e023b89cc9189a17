/*
 * Loads images and GIFs from URLs into views, using a static memory cache, a cache file per URL
 * and a five-thread pool. display and displayGif first record the URL each view last asked for.
 * They draw at once on a memory-cache hit and otherwise queue a load task. downloadBitmap and
 * downloadStream read the cache file when it is usable, else download into it first. Display tasks
 * call the two stale checks so a view given a newer URL is not overwritten by an older result.
 */
package com.ixnetix.pocketlife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.ant.liao.GifView.GifImageType;
import com.ixnetix.pocketlife.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * @类功能说明 加载或下载图片
 *
 */
public final class ImageLoader2 {
	/**
	 * Static, so every ImageLoader2 shares one memory cache; a URL counts as cached only when both
	 * of its lookups give non-null.
	 */
	public static SoftCache cache = new SoftCache();

	CacheDirs fileCache;
	ExecutorService executor;
	Context context;

	/**
	 * Last URL requested per view. The map is synchronized because callers and pool tasks may
	 * reach it from different threads.
	 */
	private Map<ImageView, String> viewUrls = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Map<GifView, String> gifViewUrls = Collections
			.synchronizedMap(new WeakHashMap<GifView, String>());

	public ImageLoader2(Context activity) {
		this.context = activity;
		this.fileCache = new CacheDirs(activity);
		// At most five loads run at once; further submissions wait in the pool's queue.
		this.executor = Executors.newFixedThreadPool(5);
	}
	//根据文件封装成bitmap
	private static Bitmap decodeSampledFile(File file) {
		// A missing or unreadable file is caught and yields null, which downloadBitmap treats as a
		// cache miss.
		Bitmap bitmap = null;
		try {
			Options options = new Options();
			options.inJustDecodeBounds = true;
			InputStream in = new FileInputStream(file);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int width = options.outWidth;
			int height = options.outHeight;
			int scale = 1;
			// Example: 1000x800 halves to 500x400 and then 250x200; it stops there because 100 is
			// under 120, giving scale 4.
			while (width / 2 >= 120 && height / 2 >= 120) {
				width /= 2;
				height /= 2;
				scale *= 2;
			}
			Options opes = new Options(); 
			opes.inSampleSize = scale;
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in, null, opes);
			in.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	//输入流复制到输出流
	private static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] arr = new byte[1024];
		for (;;) {
			// Copies in 1 KB chunks until end of stream. A failed read or write is thrown to the
			// caller.
			int index = input.read(arr, 0, arr.length);
			if (index == -1)
				return;
			output.write(arr, 0, index);
		}
	}
	
	//加载或下载文件
	final Object[] downloadStream(String uri) {
		// Returns {absolute file, open stream}, or null when the URL is malformed, the file cannot
		// be opened or the download fails. The stream is left open for the caller.
		Object[] arrObj = new Object[2];
		File file=this.fileCache.getCacheFile(uri);
		FileInputStream in=null;
		try {
			 in= new FileInputStream(file);
		} catch (FileNotFoundException e1) {
		}
		if (in != null) {
			arrObj[0] = file.getAbsoluteFile();
			arrObj[1]=in;
		} else {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
				con.setConnectTimeout(30000);
				con.setReadTimeout(30000);
				con.setInstanceFollowRedirects(true);
				InputStream input = con.getInputStream();
				OutputStream out = new FileOutputStream(file);
				copyStream(input, out);
				out.close();
				input.close();
				arrObj[0] = file.getAbsoluteFile();
				// The download stream is used up by the copy, so the stream handed on reads the file.
				arrObj[1]=new FileInputStream(file);
			} catch (MalformedURLException | FileNotFoundException e) {
				arrObj = null;
			} catch (IOException e) {
				// A download cut off midway is not left in the cache.
				file.delete();
				arrObj = null;
			}
		}
		return arrObj;
	}
	
	/**
	 * Example: 800x600 gives 0.5, that is 400x300. Any size under 360 on either side stays at 1.0.
	 */
	static float computeScale(int width, int height) {
		int maxWidth = 180;
		int maxHeight = 180;
		float scale = 1.0F;
		while (width / 2 >= maxWidth && height / 2 >= maxHeight) {
			width /= 2;
			height /= 2;
			scale /= 2;
		}
		return scale;
	}

	final Object[] downloadBitmap(String uri) {
		// Same lookup-then-download flow as downloadStream, but any exception deletes the file and
		// returns null. After a download, obj[1] is still null if the file does not decode.
		Object[] obj = new Object[2];
		File file = this.fileCache.getCacheFile(uri);
		Bitmap bitmap = decodeSampledFile(file);
		if (bitmap != null) {
			obj[0] = file.getAbsoluteFile();
			obj[1] = bitmap;
		} else {
			try {
				HttpURLConnection httpcon = (HttpURLConnection) new URL(uri).openConnection();
				httpcon.setConnectTimeout(30000);
				httpcon.setReadTimeout(30000);
				httpcon.setInstanceFollowRedirects(true);
				InputStream input = httpcon.getInputStream();
				OutputStream out = new FileOutputStream(file);
				copyStream(input, out);
				out.close();
				input.close();
				Bitmap newbmp=decodeSampledFile(file);
				obj[0] = file.getAbsoluteFile();
				obj[1] = newbmp;
			} catch (Exception e) {
				file.delete();
				obj = null;
			}
		}
		return obj;
	}

	public final void display(String url, ImageView imageView) {
		// Recorded first, so a task still pending for this view's earlier URL becomes stale and
		// will not draw.
		this.viewUrls.put(imageView, url);
		Bitmap bitmap=cache.getBitmap(url);
		if (bitmap != null&&cache.getString(url)!=null) {
				imageView.setTag(cache.getString(url) + "");
				imageView.setTag(R.id.image, bitmap);
				imageView.setImageBitmap(bitmap);
		} else {
			ImageRequest mImageRequest = new ImageRequest(this, url, imageView);
			this.executor.submit(new BitmapLoadTask(this, mImageRequest));
		}
	}
	
	public final void displayImage(String url, ImageView imageView) {
		display(url, imageView);
	}

	public final void loadImage(String url, ImageView imageView) {
		display(url, imageView);
	}
	
	public final void displayGif(String url, GifView gifView) {
		this.gifViewUrls.put(gifView, url);
		InputStream gifStream=cache.getStream(url);
		// On a cache hit the GIF is decoded and sized here on the calling thread, as GifDecodeTask
		// does. A failure shows a toast rather than starting a download.
		if (gifStream != null&&cache.getCachedString(url)!=null) {
			try {
				// The cached stream was read to its end before; it is read again from its mark.
				gifStream.reset();
				byte[] buffer = new byte[gifStream.available()];
				gifStream.read(buffer);
				Bitmap bitmap_new = BitmapFactory.decodeByteArray(buffer, 0,buffer.length);
				int gif_width = bitmap_new.getWidth();
				int gif_height = bitmap_new.getHeight();
				float ratio = computeScale(gif_width, gif_height);
				int new_width = (int) ((float) gif_width * ratio);
				int new_height = (int) ((float) gif_height * ratio);
				int display_height = new_height +10;
				gifView.a(GifImageType.COVER);
				gifView.a(new_width, new_height);
				gifView.a(buffer);
				gifView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,display_height));
				gifView.setTag(cache.getCachedString(url) + "");
			} catch (Exception e) {
				Toast.makeText(this.context, "加载失败", 100).show();
			}
		}else{
			GifRequest mGifRequest = new GifRequest(this, url, gifView);
			this.executor.submit(new StreamLoadTask(this, mGifRequest));
		}
	}
	
	final boolean isGifRequestStale(GifRequest request) {
		// Stale when the view has no recorded URL, or when display was called again for that view
		// with a different one.
		String string = (String) this.gifViewUrls.get(request.gifView);
		return string == null || !string.equals(request.url);
	}

	final boolean isImageRequestStale(ImageRequest request) {
		String string = (String) this.viewUrls.get(request.imageView);
		return string == null || !string.equals(request.url);
	}
}
