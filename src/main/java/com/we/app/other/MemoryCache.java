/*
 * Wraps a process-wide LRU cache of bitmaps keyed by URL, capped at 4 MB of pixel data as measured
 * by BitmapLruCache.sizeOf. Empty keys are ignored on both read and write.
 */
package com.we.app.other;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

public class MemoryCache {
	
	private static MemoryCache instance;
	private LruCache<String, Bitmap> lruCache;
	private static int DEFAULT_SIZE = 4 * 1024 * 1024;
	
	private MemoryCache() {
		createCache();
	}

	public static synchronized MemoryCache getInstance() {
		if (instance == null) {
			instance = new MemoryCache();
		}
		return instance;
	}
	
	private void createCache() {
		lruCache = new BitmapLruCache(this, DEFAULT_SIZE);
	}
	
	public Bitmap getBitmap(String key) {
		Bitmap value = null;
		if (!TextUtils.isEmpty(key)) {
			value = lruCache.get(key);
		}
		return value;
	}

	public void putBitmap(String key, Bitmap value) {
		if (!TextUtils.isEmpty(key) && value != null) {
			// A second put for the same key keeps the first bitmap. The lookup also counts as a
			// use, moving that entry to the most recently used end.
			Bitmap oldValue = lruCache.get(key);
			if (oldValue == null) {
				lruCache.put(key, value);
			}
		}
	}
	
}
