/*
 * Caches bitmaps, strings and input streams by key through soft references, so the garbage
 * collector may clear any value under memory pressure. Each getter returns null both for a missing
 * key and for a cleared value, so callers must be ready to reload. Cleared entries stay in their
 * map until the key is put again.
 */
package com.ixnetix.pocketlife.utils;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class SoftCache {
	private HashMap<String, SoftReference<Bitmap>> bitmapCache;
	private HashMap<String, SoftReference<String>> stringCache;
	private HashMap<String, SoftReference<InputStream>> streamCache;

	public SoftCache() {
		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		stringCache = new HashMap<String, SoftReference<String>>();
		streamCache = new HashMap<String, SoftReference<InputStream>>();
	}

	public final void putBitmap(String key, Bitmap bitmap) {
		// Putting an existing key replaces its earlier reference.
		bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
	}

	public final void putStream(String key, InputStream stream) {
		streamCache.put(key, new SoftReference<InputStream>(stream));
	}

	public final void putString(String key, String str) {
		stringCache.put(key, new SoftReference<String>(str));
	}

	public final Bitmap getBitmap(String key) {
		if (!bitmapCache.containsKey(key)) {
			return null;
		}

		Bitmap bitmap = bitmapCache.get(key).get();
		return bitmap;
	}

	public final InputStream getStream(String key) {
		if (!streamCache.containsKey(key)) {
			return null;
		}

		InputStream stream = streamCache.get(key).get();
		return stream;
	}

	public final String getString(String key) {
		if (!stringCache.containsKey(key)) {
			return null;
		}

		String str = stringCache.get(key).get();
		return str;
	}

	/**
	 * Behaves exactly like getString and reads the same map.
	 */
	public final String getCachedString(String id) {
		if (!stringCache.containsKey(id)) {
			return null;
		}

		String str = stringCache.get(id).get();
		return str;
	}
}
