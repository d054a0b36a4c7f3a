package com.nd.dianjin.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 字节数组解码为图片
 */
class BitmapDecoder {

	static Bitmap decode(byte[] data, boolean purgeable) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = purgeable;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
