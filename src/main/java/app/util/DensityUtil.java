package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算
 */
public class DensityUtil {

    private final DisplayMetrics metrics;

    private DensityUtil(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static DensityUtil from(Context context) {
        return new DensityUtil(context);
    }

    public static DensityUtil getInfo(Context context) {
        return new DensityUtil(context);
    }

    public int dp(int dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    /** 屏幕宽度（px） */
    public int getScreenWidth() {
        return metrics.widthPixels;
    }
}
