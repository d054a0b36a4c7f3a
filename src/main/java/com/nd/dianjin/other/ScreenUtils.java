package com.nd.dianjin.other;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
class ScreenUtils {

	/** @return {宽, 高} 像素 */
	static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
