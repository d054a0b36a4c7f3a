package com.nd.dianjin.other;

import android.content.Context;
import android.text.format.Formatter;

/**
 * 屏幕密度换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dip) {
		return dip2px(context, dip);
	}

	/** 文件大小，如 1.2 MB */
	public static String formatSize(Context context, int bytes) {
		return Formatter.formatFileSize(context, bytes);
	}
}
