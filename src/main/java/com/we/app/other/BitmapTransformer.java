package com.we.app.other;

import android.graphics.Bitmap;

/**
 * 广告图片变换。默认方式原样返回。
 */
public final class BitmapTransformer {

	public static final int DEFAULT_MODE = 0;

	public static Bitmap transform(Bitmap bitmap, int mode) {
		return bitmap;
	}
}
