package com.nd.dianjin.other;

/**
 * 预先下载图片
 */
class PreloadThread extends Thread {
	private final BitmapLoader loader;
	private final PreloadCallback callback;
	private final String url;

	PreloadThread(BitmapLoader loader, PreloadCallback callback, String url) {
		this.loader = loader;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void run() {
		callback.onLoaded(loader.downloadBitmap(url));
	}
}
