package com.nd.dianjin.other;

import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 图片加载中显示的占位图，记住加载它的任务
 */
class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapLoadTask> taskRef;

	AsyncDrawable(BitmapLoader loader, BitmapLoadTask task) throws IOException {
		super(loader.getBitmap());
		this.taskRef = new WeakReference<BitmapLoadTask>(task);
	}

	BitmapLoadTask getBitmapLoadTask() {
		return taskRef.get();
	}
}
