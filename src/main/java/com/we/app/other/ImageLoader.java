/*
 * Looks up an image by URL in three tiers: the in-memory LRU cache, then the file cache, then the
 * network when the caller allows it. Disk hits are copied into memory, and downloaded bitmaps are
 * written to both caches, so a later call for the same URL can be served from memory. Both caches
 * are process-wide singletons taken once in the constructor.
 */
package com.we.app.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

public class ImageLoader {

	private static ImageLoader instance;
	private boolean downloadEnabled = true;
	private int defaultSize = 200;
	private boolean memoryCacheEnabled = true;
	private int maxCount = Integer.MAX_VALUE;
	private boolean loadingEnabled = true;
	private boolean autoClean = true;
	private MemoryCache memoryCache;
	private ImageFileCache diskCache;


	private ImageLoader() {
		memoryCache = MemoryCache.getInstance();
		diskCache = ImageFileCache.getInstance();
	}


	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public Bitmap load(String url, boolean needDownload) {
		return loadBitmap(url, needDownload, -1, -1);
	}
	
	/**
	 * Returns null for an empty URL, when loading is off, or when every tier misses and
	 * downloading is not allowed. reqWidth and reqHeight only shape a fresh download; cached
	 * bitmaps come back at their stored size.
	 */
	public Bitmap loadBitmap(String url, boolean needDownload, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		if (loadingEnabled && !TextUtils.isEmpty(url)) {
			if (memoryCacheEnabled) {
				bitmap = memoryCache.getBitmap(url);
			}
			if (bitmap == null) {
				bitmap = diskCache.getBitmap(url);
				if (bitmap == null) {
					if (needDownload && downloadEnabled) {
						bitmap = ImageDownloader.downloadBitmap(url, reqWidth, reqHeight);
						if (bitmap != null) {
							diskCache.putBitmap(url, bitmap);
							if (memoryCacheEnabled) {
								memoryCache.putBitmap(url, bitmap);
							}
						}
					}
				} else {
					if (memoryCacheEnabled) {
						memoryCache.putBitmap(url, bitmap);
					}
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Needed before any disk write can happen, because the file cache has no directory until a
	 * Context is supplied.
	 */
	public void initCachePath(Context context, String cacheDirName) {
		diskCache.setCachePath(context, cacheDirName);
	}

	public void setAutoClean(boolean autoClean) {
		this.autoClean = autoClean;
	}

	public void setDownloadEnabled(boolean enabled) {
		this.downloadEnabled = enabled;
	}
	
}
