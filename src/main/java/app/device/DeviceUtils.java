package app.device;

import app.storage.PackageUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

/**
 * 设备与本应用信息
 */
public class DeviceUtils {

    /** 渠道：本应用包名（数据库名由它而来，须稳定） */
    public static String getChannel(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo pi = PackageUtils.getPackageInfo(context, context.getPackageName());
        return pi == null ? 0 : pi.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo pi = PackageUtils.getPackageInfo(context, context.getPackageName());
        return pi == null ? "" : pi.versionName;
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return "";
        }
    }
}
