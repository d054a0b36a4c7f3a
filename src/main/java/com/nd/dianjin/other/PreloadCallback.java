package com.nd.dianjin.other;

import android.graphics.Bitmap;

/**
 * 预先下载的图片存入文件缓存
 */
class PreloadCallback {
	private final BitmapLoader loader;
	private final String url;

	PreloadCallback(BitmapLoader loader, String url) {
		this.loader = loader;
		this.url = url;
	}

	void onLoaded(Bitmap bitmap) {
		loader.fileCache.cacheBitmap(bitmap, url);
	}
}
