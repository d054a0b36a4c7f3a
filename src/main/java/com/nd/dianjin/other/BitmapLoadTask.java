package com.nd.dianjin.other;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 后台下载一张网络图片，存入文件与内存缓存后在UI线程显示
 */
class BitmapLoadTask implements Runnable {
	String url;
	private volatile boolean cancelled;
	private Bitmap bitmap;
	private final BitmapLoader loader;
	private final WeakReference<ImageView> viewRef;
	private final Handler handler = new Handler(Looper.getMainLooper());

	BitmapLoadTask(BitmapLoader loader, ImageView imageView) {
		this.loader = loader;
		this.viewRef = new WeakReference<ImageView>(imageView);
	}

	void execute(String url) {
		this.url = url;
		new Thread(this).start();
	}

	void cancel(boolean mayInterrupt) {
		cancelled = true;
	}

	@Override
	public void run() {
		if (bitmap == null) {
			// 后台线程：下载并缓存
			bitmap = loader.downloadBitmap(url);
			if (bitmap != null && !cancelled) {
				loader.fileCache.cacheBitmap(bitmap, url);
				loader.memoryCache.putBitmap(url, bitmap);
				handler.post(this);
			}
		} else {
			// UI线程：仍是该视图的任务时才显示
			ImageView view = viewRef.get();
			if (!cancelled && view != null && BitmapLoader.getBitmapTask(view) == this) {
				view.setImageBitmap(bitmap);
			}
		}
	}
}
