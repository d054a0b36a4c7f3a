package com.we.app.other;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
	
	final MemoryCache owner;

	BitmapLruCache(MemoryCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}
	
	// size in bytes of the bitmap's pixel data
	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
	
}
